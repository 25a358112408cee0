/*
 * Maps the two hands between this enum and the vanilla hand type in both directions.
 * fromVanillaValue's when has no else branch, so it only compiles if it covers every vanilla
 * value.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1268

enum class HandSide {
    MAIN_HAND,
    OFF_HAND;

    val vanillaValue
    get() = when (this) {
        MAIN_HAND -> class_1268.field_5808
        OFF_HAND -> class_1268.field_5810
    }

    companion object {
        @JvmStatic
        fun fromVanillaValue(value: class_1268) = when (value) {
            class_1268.field_5808 -> MAIN_HAND
            class_1268.field_5810 -> OFF_HAND
        }
    }
}
