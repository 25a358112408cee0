package gg.fenredex.mod.client.gui

import java.awt.Color

object MantlePalette {

    @JvmStatic
    val TRANSPARENT = Color(0, 0, 0, 0)

    const val OVERLAY_GRADIENT = 0x111217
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

    fun getOverlayGradient() = Color(OVERLAY_GRADIENT)
    fun getBackground() = Color(BACKGROUND)
    fun getText() = Color(TEXT)
    fun getPrimary() = Color(PRIMARY)
    fun getNav() = Color(NAV)
    fun getHighlight() = Color(HIGHLIGHT)
    fun getHighlight2() = Color(HIGHLIGHT_2)
    fun getHighlight3() = Color(HIGHLIGHT_3)
    fun getStroke() = Color(STROKE)
    fun getButtons() = Color(BUTTONS)
    fun getButtons2() = Color(BUTTONS_2)
    fun getButtonsHighlight() = Color(BUTTONS_HIGHLIGHT)
    val `50White` get() = Color(WHITE).withAlpha(0x7f)
    fun getFrame() = Color(FRAME)
    fun getFrameBorder() = Color(FRAME_BORDER)

}
