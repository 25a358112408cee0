/*
 * Locates one character in its GlyphMap by pixel offset and size, with its texture and owning map.
 */
package gg.fenredex.mod.client.gui

import net.minecraft.class_2960

data class Glyph(
    val u: Float,
    val v: Float,
    val width: Int,
    val height: Int,
    val texture: class_2960,
    val map: GlyphMap,
)
