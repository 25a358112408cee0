/*
 * Describes an enchantment by a type string and a level, and serialises both to JSON.
 * fromEnchantment builds one from a game enchantment object. compareTo gives 0 for a matching type
 * and level, and for any entity that is not an EnchantmentDataEntity; otherwise it gives 1.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.`mantle$toShortTranslationKey`

import net.minecraft.class_1887
import net.minecraft.class_2378

open class EnchantmentDataEntity(val type: String, val level: Int) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
            add("level", level)
        }
    }

    companion object {
        @JvmStatic
        fun fromEnchantment(enchantment: class_1887, level: Int) : EnchantmentDataEntity {
            val identifier = class_2378.field_11160.method_10221(enchantment)

            // When the identifier lookup returns null, the enchantment's own method_8184 value
            // becomes the type; otherwise the identifier's short translation key is used.
            val type = identifier?.`mantle$toShortTranslationKey`() ?: enchantment.method_8184()

            return EnchantmentDataEntity(
                type = type,
                level = level,
            )
        }
    }

    override fun toString(): String {
        return "EnchantmentDataEntity(type=$type, level=$level)"
    }

    /**
     * An EnchantEventDataEntity argument passes this check, so it is compared by type and level,
     * while the reverse call returns 0.
     */
    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is EnchantmentDataEntity -> {
                if(this.type == other.type && this.level == other.level) 0 else 1
            }
            else -> 0
        }
    }
}
