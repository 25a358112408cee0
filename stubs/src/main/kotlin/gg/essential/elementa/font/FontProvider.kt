// Stand-in for Elementa's FontProvider, written from Mantle's calls; the default provider measures with an AWT font and draws nothing.
package gg.essential.elementa.font

import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.ConstraintType
import gg.essential.elementa.constraints.SuperConstraint
import gg.essential.elementa.constraints.resolution.ConstraintVisitor
import gg.essential.universal.UMatrixStack
import java.awt.Color
import java.awt.Font
import java.awt.font.FontRenderContext

interface FontProvider : SuperConstraint<FontProvider> {
    fun getStringWidth(string: String, pointSize: Float): Float
    fun getStringHeight(string: String, pointSize: Float): Float
    fun drawString(
        matrixStack: UMatrixStack,
        string: String,
        color: Color,
        x: Float,
        y: Float,
        originalPointSize: Float,
        scale: Float,
        shadow: Boolean = true,
        shadowColor: Color? = null,
    )
    fun getBaseLineHeight(): Float
    fun getShadowHeight(): Float
    fun getBelowLineHeight(): Float
}

internal object DefaultFontProvider : FontProvider {
    override var cachedValue: FontProvider = this
    override var recalculate = false
    override var constrainTo: UIComponent? = null
    private val context = FontRenderContext(null, false, false)

    override fun visitImpl(visitor: ConstraintVisitor, type: ConstraintType) {}

    private fun bounds(string: String, pointSize: Float) =
        Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(pointSize).getStringBounds(string.replace(Regex("\u00a7."), ""), context)

    override fun getStringWidth(string: String, pointSize: Float) = bounds(string, pointSize).width.toFloat()
    override fun getStringHeight(string: String, pointSize: Float) = if (string.isEmpty()) 0f else bounds(string, pointSize).height.toFloat()
    override fun drawString(matrixStack: UMatrixStack, string: String, color: Color, x: Float, y: Float, originalPointSize: Float, scale: Float, shadow: Boolean, shadowColor: Color?) {}
    override fun getBaseLineHeight() = 7f
    override fun getShadowHeight() = 1f
    override fun getBelowLineHeight() = 2f
}
