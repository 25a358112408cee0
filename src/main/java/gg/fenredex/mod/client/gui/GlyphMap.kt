/*
 * Builds and caches a texture atlas for the characters from start (inclusive) to end (exclusive)
 * of one AWT font. The first getGlyph miss calls generate: it measures each character, lays the
 * characters out in padded rows, draws them in white on a transparent image, and uploads the image
 * under a randomly named texture id. The glyphs map, the generated flag and width/height are
 * shared by these steps. free releases the texture and clears the state, so the next getGlyph call
 * rebuilds everything.
 */
package gg.fenredex.mod.client.gui

import gg.essential.universal.UGraphics
import gg.essential.universal.UMinecraft
import gg.fenredex.mod.MantleConstants
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt
import net.minecraft.class_2960

/**
 * A cached map of glyphs and a glyph atlas texture
 */
class GlyphMap(val font: Font, val start: Char, val end: Char) {
    // start inclusive, end exclusive
    private val glyphs = mutableMapOf<Char, Glyph>()
    /**
     * Keeps generate to one run per lifetime; free resets it so the atlas can be rebuilt.
     */
    private var generated = false

    companion object {
        /**
         * When true, every generated atlas is also written to disk as a PNG by createDebugImage.
         */
        private val debugMode = MantleConstants.debugMode || (System.getProperty("mantle.debug.fonts", "false")).toBoolean()

        /**
         * Pixel gap between neighbouring glyphs and rows, also added once at the right and bottom
         * edges of the atlas.
         */
        private const val GLYPH_PADDING = 5

        private val nameChars = "0123456789abcdefghijklmnopqrstuvwxyz_-".toCharArray()
    }

    private val transform = AffineTransform()
    private val initialFontRenderCtx = FontRenderContext(transform, true, false)
    /**
     * The texture path is "fonts/" plus 16 random characters from nameChars, so separate GlyphMap
     * instances are unlikely to register under the same id.
     */
    private val texture: class_2960 = class_2960(MantleConstants.ID, "fonts/" + buildString(16) { repeat(16) { append(nameChars.random()) } })
    var width: Int = 0
        private set
    var height: Int = 0
        private set

    /**
     * A cache miss triggers generation once. After that, a character outside the range throws
     * IllegalStateException instead of returning.
     */
    fun getGlyph(c: Char): Glyph {
        return glyphs[c] ?: run {
            if (!generated) generate()
            glyphs[c] ?: throw IllegalStateException("Glyph '$c' not found")
        }
    }

    /**
     * Only reads the cache, so it returns false for every character until some getGlyph call has
     * generated the atlas.
     */
    fun exists(c: Char): Boolean {
        return glyphs.containsKey(c)
    }

    /**
     * After this call width and height read -1 until the atlas is generated again.
     */
    fun free() {
        UMinecraft.getMinecraft().method_1531().method_4615(texture)
        glyphs.clear()
        width = -1
        height = -1
        generated = false
    }

    private fun generate() {
        if (generated) return
        glyphs.clear()

        // This local map shadows the field. Entries are copied into the field one by one while
        // they are drawn.
        val glyphs = mutableMapOf<Char, Glyph>()

        var x = 0
        var y = 0

        var largestX = 0
        var largestY = 0

        var currentRowLargestY = 0
        var charsInRow = 0
        // Row length is ceil(sqrt(end - start - 1)) times 1.5, truncated. For start 32 and end
        // 128: sqrt(95) ≈ 9.75, ceil gives 10, times 1.5 gives 15 glyphs per row, which keeps the
        // atlas roughly square.
        val charsPerRow = (ceil(sqrt((end - start - 1).toDouble())).toInt() * 1.5).toInt()

        (start until end).forEach { char ->
            val bounds: Rectangle2D = font.getStringBounds(char.toString(), initialFontRenderCtx)

            // Rounding up makes each glyph cell cover the fractional string bounds fully.
            val width = ceil(bounds.width).toInt()
            val height = ceil(bounds.height).toInt()

            // When a row is full, the next row starts below the tallest glyph of the finished row
            // plus padding.
            if (charsInRow >= charsPerRow) {
                x = 0
                y += currentRowLargestY + GLYPH_PADDING
                charsInRow = 0
                currentRowLargestY = 0
            }

            // largestX/largestY track the far edge of every placed glyph, and this sets the image
            // size.
            largestX = max(largestX, x + width)
            largestY = max(largestY, y + height)

            currentRowLargestY = max(currentRowLargestY, height)
            // u and v are the top-left pixel of the glyph's cell in the atlas.
            glyphs[char] = Glyph(x.toFloat(), y.toFloat(), width, height, texture, this)
            x += width + GLYPH_PADDING
            charsInRow++
        }

        // Clamped to at least 1×1 so that an empty character range still produces a valid image.
        val image = BufferedImage(max(largestX + GLYPH_PADDING, 1), max(largestY + GLYPH_PADDING, 1), BufferedImage.TYPE_INT_ARGB)
        this.width = image.width
        this.height = image.height
        val graphics = image.createGraphics()
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF)
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF)
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        graphics.font = font
        graphics.color = MantlePalette.TRANSPARENT
        // The transparent background and white text leave each glyph's shape in the alpha of its
        // pixels.
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.color = Color.WHITE

        glyphs.forEach { (char, glyph) ->
            val fontMetrics = graphics.fontMetrics
            // drawString takes a baseline y, so adding the ascent puts the top of the glyph at v.
            graphics.drawString(char.toString(), glyph.u, glyph.v + fontMetrics.ascent)

            this.glyphs[char] = glyph
        }

        if (debugMode) createDebugImage(image)

        // generated is set only after the texture is registered.
        UMinecraft.getMinecraft().method_1531().method_4616(texture, UGraphics.getTexture(image))
        generated = true
    }

    private fun createDebugImage(image: BufferedImage) {
        val filename = "glyphs ${start.code}_${end.code} (${font.fontName}).png"
        val file = File(MantleConstants.modDirectory, "Fonts").resolve(filename)
        // Throws if the Fonts directory is missing and cannot be created.
        if (!file.parentFile.exists() && !file.parentFile.mkdirs()) throw IllegalStateException("Failed to create parent directories for file $filename")

        ImageIO.write(image, "png", file)
    }
}
