/*
 * Each constant picks its class_3675.class_307 value in vanillaValue, and a new constant needs its
 * own branch there.
 */
package gg.fenredex.mod.client.keybindings

import net.minecraft.class_3675

enum class KeyBindType {
    KEYBOARD,
    MOUSE;

    val vanillaValue: class_3675.class_307
        get() = when (this) {
            KEYBOARD -> class_3675.class_307.field_1668
            MOUSE -> class_3675.class_307.field_1672
        }
}
