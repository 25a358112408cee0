/*
 * Holds the GUI's colour values in one place: RGB ints as compile-time constants, plus getters
 * that wrap them in java.awt.Color. TRANSPARENT is the fully clear colour that GlyphMap uses to
 * fill its atlas background.
 */
package gg.fenredex.mod.client.gui

import gg.essential.elementa.utils.withAlpha
import java.awt.Color

object MantlePalette {

    @JvmStatic
    val TRANSPARENT = Color(0, 0, 0, 0)

    const val OVERLAY_GRADIENT = 0x111217
    /**
     * Alpha values on a 0–255 scale for the top and bottom ends of the overlay gradient.
     */
    const val OVERLAY_GRADIENT_TOP_ALPHA = 115
    const val OVERLAY_GRADIENT_BOTTOM_ALPHA = 255
    const val BACKGROUND = 0x191a25
    const val TEXT = 0xffffff

    const val PRIMARY = 0xfc603e

    const val NAV = 0x111217
    const val HIGHLIGHT = 0xb5b5b3
    const val HIGHLIGHT_2 = 0x1f2022
    const val HIGHLIGHT_3 = 0xb32d24

    const val STROKE = 0x38393b

    const val BUTTONS = 0xb32d24
    const val BUTTONS_2 = 0x1b232c
    const val BUTTONS_HIGHLIGHT = 0x232e3a

    const val WHITE = 0xffffff

    const val FRAME = 0x282329
    const val FRAME_BORDER = 0xac9c8d

    /**
     * Each read builds a new opaque Color from the 24-bit RGB constant.
     */
    val overlayGradient get() = Color(OVERLAY_GRADIENT)
    val background get() = Color(BACKGROUND)
    val text get() = Color(TEXT)
    val primary get() = Color(PRIMARY)
    val nav get() = Color(NAV)
    val highlight get() = Color(HIGHLIGHT)
    val highlight2 get() = Color(HIGHLIGHT_2)
    val highlight3 get() = Color(HIGHLIGHT_3)
    val stroke get() = Color(STROKE)
    val buttons get() = Color(BUTTONS)
    val buttons2 get() = Color(BUTTONS_2)
    val buttonsHighlight get() = Color(BUTTONS_HIGHLIGHT)
    /**
     * 0x7f is 127 of 255, so this white is about half transparent.
     */
    val `50White` get() = Color(WHITE).withAlpha(0x7f)
    val frame get() = Color(FRAME)
    val frameBorder get() = Color(FRAME_BORDER)

}
