/*
 * Measures and draws text with a font loaded from a classpath resource, rendering each character
 * as a textured quad taken from lazily built GlyphMap atlases. The font is derived at size times
 * the GUI scale factor, so glyphs are rasterized in screen pixels and divided back by scaleFactor
 * when measured or drawn. drawString calls checkSize first, which rebuilds the font and frees
 * every cached map when the scale changes. locateGlyph dereferences font with !!, so
 * preInitialize, or a checkSize that sees a changed scale, must run before any text is measured or
 * drawn.
 */
package gg.fenredex.mod.client.gui

import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.ConstraintType
import gg.essential.elementa.constraints.resolution.ConstraintVisitor
import gg.essential.elementa.font.FontProvider
import gg.essential.elementa.utils.withAlpha
import gg.essential.universal.ChatColor
import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UResolution

import java.awt.Color
import java.awt.Font
import java.util.concurrent.CopyOnWriteArraySet

import kotlin.math.max

import org.lwjgl.opengl.GL11

class CustomFontProvider(
    private val path: String,
    private val type: Int = Font.TRUETYPE_FONT,
    private val size: Float = FONT_SIZE,
) : FontProvider {

    /**
     * cachedValue is this provider itself, so constraint resolution always yields this instance.
     */
    override var cachedValue: FontProvider = this
    override var constrainTo: UIComponent? = null
    override var recalculate = false

    /**
     * Returns the live backing set rather than a snapshot.
     */
    val glyphMaps: Set<GlyphMap>
        get() = glyphMapSet

    /**
     * Starts at 1, so preInitialize before any checkSize derives the font at plain size.
     */
    private var scaleFactor = 1f
    private var prevScaleFactor = 1f

    private var font: Font? = null
    /**
     * Copy-on-write, so the iteration in locateGlyph works on a snapshot and is never disturbed by
     * an add or a clear.
     */
    private val glyphMapSet = CopyOnWriteArraySet<GlyphMap>()

    fun preInitialize() {
        font = loadFont(path, type).deriveFont(size * scaleFactor)
    }

    /**
     * On a scale change, for example from 2 to 3, the font is re-derived at 9 × 3 = 27 points and
     * every map is freed and dropped, because its glyphs were rasterized at the old size. Maps are
     * rebuilt lazily by locateGlyph.
     */
    fun checkSize() {
        val newScaleFactor = UResolution.getScaleFactor().toFloat()
        if (newScaleFactor != scaleFactor) {
            prevScaleFactor = scaleFactor
            scaleFactor = newScaleFactor
            font = loadFont(path, type).deriveFont(size * scaleFactor)
            glyphMapSet.forEach {
                it.free()
            }
            glyphMapSet.clear()
        }
    }

    override fun visitImpl(visitor: ConstraintVisitor, type: ConstraintType) {
        // do nothing
    }

    /**
     * Sums glyph pixel widths divided by scaleFactor to give GUI units; pointSize is ignored. A
     * section sign and whatever character follows it add nothing, so "§aHi" measures only 'H' and
     * 'i'.
     */
    override fun getStringWidth(string: String, pointSize: Float): Float {
        val chars = string.toCharArray()

        var width = 0f
        var isFormatting = false
        for (c in chars) {
            if (c == '\u00A7') {
                isFormatting = true
                continue
            }

            if (isFormatting) {
                isFormatting = false
                continue
            }

            val glyph = locateGlyph(c)
            width += glyph.width / scaleFactor
        }
        return width
    }

    /**
     * Height is the tallest glyph divided by scaleFactor, and an empty string gives 0.
     */
    override fun getStringHeight(string: String, pointSize: Float): Float {
        val chars = string.toCharArray()

        var height = 0f
        var isFormatting = false
        for (c in chars) {
            if (c == '\u00A7') {
                isFormatting = true
                continue
            }

            if (isFormatting) {
                isFormatting = false
                continue
            }

            val glyph = locateGlyph(c)
            height = max(height, glyph.height / scaleFactor)
        }
        return height
    }

    override fun drawString(
        stack: UMatrixStack,
        text: String,
        color: Color,
        x: Float,
        y: Float,
        originalPointSize: Float,
        scale: Float,
        shadow: Boolean,
        shadowColor: Color?
    ) {
        // Brings the font and atlases in line with the current GUI scale before any glyph is
        // looked up.
        checkSize()

        // The shadow is drawn first at a half-unit offset so the main text covers it. The
        // recursive call passes shadow false, so it draws once, and the default colour is black
        // carrying the text colour's alpha.
        if (shadow) {
            val shadowColor = shadowColor ?: Color.BLACK.withAlpha(color.alpha)
            drawString(stack, text, shadowColor, x + 0.5f, y + 0.5f, originalPointSize, scale, false, null)
        }

        stack.push()

        // After moving to x, y the matrix shrinks by 1/scaleFactor, so pixel-sized glyph quads map
        // back to GUI units; at scale factor 2, a 20-pixel glyph spans 10 units. The caller's
        // scale is applied on top.
        stack.translate(x, y, 1f)
        stack.scale(1f / scaleFactor, 1f / scaleFactor, 1f)
        stack.scale(scale, scale, 1f)

        var currentColor = color.rgb
        val chars = text.toCharArray()

        val buffer = UGraphics.getFromTessellator()

        var currentX = 0f
        var currentY = 0f
        var largestHeight = 0f

        var i = 0
        while (i < chars.size) {
            val current = chars[i]

            // A trailing section sign ends drawing. One followed by a character outside
            // formattingCodes is not consumed, so it is drawn as an ordinary glyph.
            if (current == '\u00A7') {
                if (i + 1 >= chars.size) {
                    break
                }

                val next = chars[i + 1]
                if (formattingCodes.contains(next)) {
                    // RESET restores the caller's colour. A code with no matching ChatColor, or a
                    // null colour, keeps the current colour, and the code pair is skipped in
                    // either case.
                    val formatting = ChatColor.values().find { it.char == next }
                    currentColor = when (formatting) {
                        ChatColor.RESET -> color.rgb
                        else -> formatting?.color?.rgb ?: currentColor
                    }

                    i += 2
                    continue
                }
            }

            // A newline returns to the left edge and moves down by the tallest glyph seen on the
            // line, measured in glyph pixels.
            if (current == '\n') {
                currentX = 0f
                currentY += largestHeight
                largestHeight = 0f

                i += 1
                continue
            }

            val glyph = locateGlyph(current)
            largestHeight = max(largestHeight, glyph.height.toFloat())

            val newColor = Color(currentColor)
            val red = newColor.red / 255f
            val green = newColor.green / 255f
            val blue = newColor.blue / 255f
            val alpha = newColor.alpha / 255f

            // begin vertices
            buffer.beginWithDefaultShader(
                UGraphics.DrawMode.QUADS,
                UGraphics.CommonVertexFormats.POSITION_TEXTURE_COLOR
            )

            // Each character is its own begin, bind and draw, so a string costs one draw call per
            // visible glyph.
            UGraphics.bindTexture(0, glyph.texture)

            // Converts pixel offsets in the atlas to 0..1 texture coordinates; u = 32 and width =
            // 16 on a 256-wide map give 0.125 to 0.1875.
            val u1 = glyph.u / glyph.map.width
            val v1 = glyph.v / glyph.map.height
            val u2 = (glyph.u + glyph.width) / glyph.map.width
            val v2 = (glyph.v + glyph.height) / glyph.map.height

            val glyphHeight = glyph.height.toFloat()
            val glyphWidth = glyph.width.toFloat()

            // Corners go bottom-left, bottom-right, top-right, top-left, with v2 on the lower edge
            // so the glyph is not flipped vertically.
            buffer.pos(stack, currentX, glyphHeight + currentY, 0.0)
                .tex(u1, v2).color(red, green, blue, alpha).endVertex()
            buffer.pos(stack, glyphWidth + currentX, glyphHeight + currentY, 0.0)
                .tex(u2, v2).color(red, green, blue, alpha).endVertex()
            buffer.pos(stack, glyphWidth + currentX, currentY, 0.0)
                .tex(u2, v1).color(red, green, blue, alpha).endVertex()
            buffer.pos(stack, currentX, currentY, 0.0)
                .tex(u1, v1).color(red, green, blue, alpha).endVertex()

            // end vertices
            UGraphics.enableBlend()
            UGraphics.tryBlendFuncSeparate(770, 771, 1, 0)

            // Applies to the texture bound just above, smoothing glyphs when they are scaled.
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR)
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR)

            buffer.drawDirect()

            UGraphics.disableBlend()

            // Advances by the glyph's pixel width with no kerning or spacing.
            currentX += glyph.width.toFloat()
            i++
        }

        stack.pop()
    }

    /**
     * Fixed at FONT_SIZE regardless of the size passed to the constructor.
     */
    override fun getBaseLineHeight(): Float = FONT_SIZE

    override fun getShadowHeight(): Float = 0.5f

    override fun getBelowLineHeight(): Float = 0.0f

    /**
     * A leading slash is added when missing, so "fonts/a.ttf" resolves from the classpath root
     * rather than this class's package; use closes the stream after parsing.
     */
    private fun loadFont(path: String, type: Int): Font {
        return CustomFontProvider::class.java.getResourceAsStream(
            buildString {
                if (!path.startsWith("/")) {
                    append("/")
                }

                append(path)
            }
        ).use { stream -> Font.createFont(type, stream) }
    }

    /**
     * Scans maps in set order and returns the first one containing c. On a miss it builds a map
     * spanning c to c + 50, for example 'A' to 's', which can overlap earlier maps; the first map
     * that matches still wins.
     */
    private fun locateGlyph(c: Char): Glyph {
        for (glyphMap in glyphMapSet) {
            if (!glyphMap.exists(c)) {
                continue
            }
            return glyphMap.getGlyph(c)
        }

        val map = GlyphMap(font!!, c, c + 50)
        glyphMapSet.add(map)
        return map.getGlyph(c)
    }

    companion object {
        const val FONT_SIZE = 9.0f

        /**
         * Built once, on first access, from FormattingCodesInitializer.
         */
        private val formattingCodes: List<Char> by lazy(FormattingCodesInitializer)
    }

}
