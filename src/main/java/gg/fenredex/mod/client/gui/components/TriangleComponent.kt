/*
 * Draws a filled, upward-pointing triangle in one colour across the component's bounds, then draws
 * the children on top of it.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.UIComponent
import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import java.awt.Color

// Triangle pointing up, filling the component's bounds
class TriangleComponent(private val triangleColor: Color) : UIComponent() {
    override fun draw(matrixStack: UMatrixStack) {
        beforeDraw(matrixStack)

        val left = getLeft()
        val top = getTop()
        val right = left + getWidth()
        val bottom = top + getHeight()
        // Colour channels are converted from the 0 to 255 range to the 0 to 1 range that the
        // vertex colour takes; for example, 128 becomes about 0.502.
        val red = triangleColor.red / 255f
        val green = triangleColor.green / 255f
        val blue = triangleColor.blue / 255f
        val alpha = triangleColor.alpha / 255f

        // Blending is on only around this draw, so a translucent colour mixes with whatever lies
        // beneath.
        UGraphics.enableBlend()
        UGraphics.getFromTessellator()
            .beginWithDefaultShader(UGraphics.DrawMode.TRIANGLES, UGraphics.CommonVertexFormats.POSITION_COLOR)
            .pos(matrixStack, left, bottom, 0.0).color(red, green, blue, alpha).endVertex()
            .pos(matrixStack, right, bottom, 0.0).color(red, green, blue, alpha).endVertex()
            .pos(matrixStack, (left + right) / 2f, top, 0.0).color(red, green, blue, alpha).endVertex()
            .drawDirect()
        UGraphics.disableBlend()

        super.draw(matrixStack)
    }
}
