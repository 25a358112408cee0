/*
 * Builds a class_304 from the name, the type's vanillaValue, the code and MantleConstants.NAME.
 */
package gg.fenredex.mod.client.keybindings

import gg.fenredex.mod.MantleConstants
import net.minecraft.class_304

data class KeyBind(val name: String, val code: Int, val type: KeyBindType, val action: () -> Unit) {
    fun toVanillaKeyBinding(): class_304 = class_304(name, type.vanillaValue, code, MantleConstants.NAME)
}
