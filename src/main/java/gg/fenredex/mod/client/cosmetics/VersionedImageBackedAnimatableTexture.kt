/*
 * Wraps an image from a supplier as an animatable texture. The image is fetched once at
 * construction, and animation is set up only when that image is non-null. The load callback
 * uploads the current image, or fetches it again from the supplier when its native pointer reads
 * zero. The tick callback advances the animation through doTick.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.systems.RenderSystem

import gg.fenredex.mod.mixin.transformations.client.utils.Mixin_GetImagePointer

import java.util.function.Supplier

import net.minecraft.class_1011
import net.minecraft.class_1061
import net.minecraft.class_3300

class VersionedImageBackedAnimatableTexture(
    val imageSupplier: Supplier<class_1011>,
    aspectRatio: Int
) : AnimatableTexture(aspectRatio), class_1061 {

    init {
        image = imageSupplier.get()
        if (image != null) {
            setupAnimatedTexture()
        }
    }

    override fun method_4625(resourceManager: class_3300) {
        if (image == null) return

        // A zero pointer means the native image was freed, so it has to be fetched again
        if ((image as Mixin_GetImagePointer).pointer == 0L) {
            // A reload touches the render system, so off the render thread it is queued with
            // recordRenderCall rather than run at once. The return skips the upload below because
            // reload uploads the new image itself.
            if (RenderSystem.isOnRenderThread()) {
                reload()
            } else {
                RenderSystem.recordRenderCall(::reload)
            }
            return;
        }

        upload()
    }

    override fun method_4622() {
        doTick()
    }
    private fun reload() {
        image = imageSupplier.get()
        setupAnimatedTexture()
        upload()
    }
}
