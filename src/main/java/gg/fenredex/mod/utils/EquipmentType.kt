/*
 * Armor slots as a mod-side enum, mapped one-to-one onto vanilla equipment slots by
 * toEquipmentSlot.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1304

enum class EquipmentType {
    HEAD, CHEST, LEGS, FEET;


    fun toEquipmentSlot() = when (this) {
    HEAD -> class_1304.field_6169
    CHEST -> class_1304.field_6174
    LEGS -> class_1304.field_6172
    FEET -> class_1304.field_6166
}

}
