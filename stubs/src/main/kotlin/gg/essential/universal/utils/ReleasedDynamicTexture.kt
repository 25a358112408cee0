// Stand-in for UniversalCraft's ReleasedDynamicTexture (a texture made from an image), written from Mantle's calls.
package gg.essential.universal.utils

import net.minecraft.class_1044
import net.minecraft.class_3300
import java.awt.image.BufferedImage

class ReleasedDynamicTexture(val image: BufferedImage) : class_1044() {
    override fun method_4625(manager: class_3300) {
        // The image is given when the texture is made; there is nothing more to load.
    }
}
