/*
 * Wrappers that read a player's hand stack or an entity's held item or armor, converting this
 * mod's HandSide and EquipmentType into vanilla values first.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1799

fun getHandStack(player: class_1657, hand: HandSide): class_1799? {
return player.method_5998(hand.vanillaValue)
}

fun class_1309.getCurrentlyHeldItem(): class_1799? {
return this.method_6047()
}

fun class_1309.getArmorIn(type: EquipmentType): class_1799? {
return this.method_6118(type.toEquipmentSlot())
}
