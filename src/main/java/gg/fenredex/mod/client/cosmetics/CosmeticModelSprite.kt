/*
 * Wraps an AnimatableTexture's image as a single sprite covering the whole image, so baked
 * cosmetic models can draw from it. The frame count comes from the texture, and closing the sprite
 * closes the texture.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isDevelopmentEnvironment
import net.minecraft.class_1011
import net.minecraft.class_1058
import net.minecraft.class_1059
import net.minecraft.class_1079
import net.minecraft.class_1080
import net.minecraft.class_2960
import net.minecraft.class_310

class CosmeticModelSprite(
    var identifier: class_2960,
    val texture: AnimatableTexture,
    val width0: Int,
    val height0: Int
) : class_1058(
    null,
    class_1058.class_4727(
        identifier,
        width0,
        height0,
        class_1079(
            listOf(class_1080(0)),
            width0,
            height0,
            0,
            false
        )
    ),
    Math.min(4, getMaximumMipmapLevels(texture.rawImage!!)),
    width0,
    height0,
    width0,
    height0,
    texture.rawImage
),
    CustomizableFrameCountSprite {
    /**
     * Takes the size from the texture's image, which must be non-null.
     */
    constructor(identifier: class_2960, texture: AnimatableTexture) : this(
        identifier,
        texture,
        texture.rawImage!!.method_4307(),
        texture.rawImage!!.method_4323()
    )

    companion object {
        // Bit length of the smaller side: 64 by 32 gives 6, since 32 is six bits long; the
        // constructor caps it at 4.
        fun getMaximumMipmapLevels(width: Int, height: Int): Int {
            return log2i(Math.min(width, height))
        }

        // Number of bits needed to represent the value.
        private fun log2i(value: Int): Int {
            var bits = 0
            var remaining = value

            // Zero or negative input yields 0, since the loop never runs.
            while (remaining > 0) {
                ++bits
                remaining = remaining ushr 1
            }

            return bits
        }

        fun getMaximumMipmapLevels(image: class_1011): Int {
            return getMaximumMipmapLevels(image.method_4307(), image.method_4323())
        }
    }

    override fun `getMantle$frameCount`(): Int {
        return this.texture.getFrameCount()
    }

    override fun method_4584() {
    }


    override fun method_24119(): class_1059 {
        // Outside development it runs the tester message and returns the atlas for
        // class_1059.field_5275; in development it throws.
        if (!isDevelopmentEnvironment()) {
            TesterEnvironment.runIfTester(BlockAtlasTesterMessage)
            return class_310.method_1551().method_1554().method_24153(class_1059.field_5275)
        }
        throw UnsupportedOperationException("CosmeticModelSprite#getAtlasId() is not supported!")
    }

    override fun close() {
        this.texture.close()
    }
}
