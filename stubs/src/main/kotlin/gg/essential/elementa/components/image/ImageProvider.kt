// Stand-in for Elementa's ImageProvider, written from Mantle's calls: what UIImage draws while its own image is loading.
package gg.essential.elementa.components.image

import gg.essential.universal.UMatrixStack
import java.awt.Color

interface ImageProvider {
    fun drawImage(matrixStack: UMatrixStack, x: Double, y: Double, width: Double, height: Double, color: Color)
}
