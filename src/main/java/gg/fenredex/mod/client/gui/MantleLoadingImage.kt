package gg.fenredex.mod.client.gui

import gg.essential.elementa.components.image.ImageProvider
import gg.essential.universal.UMatrixStack
import java.awt.Color

// Blank placeholder shown while a remote image is loading
object MantleLoadingImage : ImageProvider {
    override fun drawImage(matrixStack: UMatrixStack, x: Double, y: Double, width: Double, height: Double, color: Color) {
    }
}
