/*
 * Records an item stack as its type, its remaining durability and its positive-level enchantments,
 * and serializes them to JSON; ItemEventDataEntity extends it.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.getEnchantmentsWithLevels
import gg.fenredex.mod.utils.isActuallyEmpty
import gg.fenredex.mod.utils.toMaterialId

import net.minecraft.class_1799

open class ItemDataEntity(val type: String, val durability: Int?, val enchantments: List<EnchantmentDataEntity>) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
            durability?.let { add("durability", it) }
            add("enchantments", buildJsonArray { enchantments.forEach { add(it.toJson()) } })
        }
    }

    companion object {
        @JvmStatic
        fun fromItemStackOrNull(stack: class_1799): ItemDataEntity? {
            if (stack.isActuallyEmpty) return null

            val maxDamage = stack.method_7936()
            // Enchantments at level 0 or below are dropped before conversion.
            val enchantments = stack.getEnchantmentsWithLevels()
                .filterValues { level -> level > 0 }
                .map { (enchantment, level) -> EnchantmentDataEntity.fromEnchantment(enchantment, level) }

            // Durability is the amount that remains: maxDamage 250 with method_7919 returning 10
            // gives 240. Items whose maxDamage is 0 get null, which toJson leaves out.
            return ItemDataEntity(
                type = stack.toMaterialId(),
                durability = if (maxDamage > 0) maxDamage - stack.method_7919() else null,
                enchantments = enchantments,
            )
        }
    }

    override fun toString(): String {
        return "ItemDataEntity(type=$type, durability=$durability, enchantments=$enchantments)"
    }

    /**
     * Only type and durability decide a match, and enchantments are ignored; an
     * ItemEventDataEntity also passes the is ItemDataEntity check.
     */
    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is ItemDataEntity -> {
                if(this.type == other.type && this.durability == other.durability) 0 else 1
            }
            else -> 0
        }
    }
}
