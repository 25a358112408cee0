/*
 * Lets a sprite report a frame count other than its own. getFrameCount first asks
 * getMantle$frameCount, and a non-null answer is returned in place of the original method's
 * result. As written here the accessor returns null, so the original count is used.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite;

import net.minecraft.class_1058;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1058.class)
public class Mixin_ModifyCosmeticSprite implements CustomizableFrameCountSprite {
    @Inject(method = "getFrameCount",
            at = @At("HEAD"),
            cancellable = true)
    private void mantle$modifyFrameCount(CallbackInfoReturnable<Integer> cir) {
        // A null result means no override, and the original getFrameCount runs unchanged.
        Integer frameCount = getMantle$frameCount();
        if (frameCount != null)
            cir.setReturnValue(frameCount);
    }

    @Override
    @Nullable
    @Unique
    public Integer getMantle$frameCount() {
        return null;
    }

}
