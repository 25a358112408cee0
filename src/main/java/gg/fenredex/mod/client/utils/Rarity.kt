/*
 * Lists rarity levels, each giving an opaque AWT color from its RGB value.
 */
package gg.fenredex.mod.client.utils

import java.awt.Color

enum class Rarity(private val rgb: Int) {
    COMMON(0x0FFFFF),
    UNCOMMON(0x109235),
    RARE(0x0085FF),
    EPIC(0xBA15F3),
    LEGENDARY(0xFAD200);

    val color: Color get() = Color(this.rgb)
}
