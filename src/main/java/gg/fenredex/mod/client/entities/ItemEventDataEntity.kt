/*
 * An item entry in an event, adding the stack amount and how many seconds ago the event happened
 * to the ItemDataEntity fields.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject

class ItemEventDataEntity(
    type: String,
    val stackAmount: Int,
    durability: Int?,
    enchantments: List<EnchantmentDataEntity>,
    val secondsAgo: Int
) : ItemDataEntity(type, durability, enchantments) {

    /**
     * This repeats the parent's fields instead of calling super.toJson, so any change to
     * ItemDataEntity's JSON must be mirrored here.
     */
    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
            add("amount", stackAmount)
            durability?.let { add("durability", it) }
            add("enchantments", buildJsonArray { enchantments.forEach { add(it.toJson()) } })
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString(): String {
        return "ItemEventDataEntity(type=$type, stackAmount=$stackAmount, durability=$durability, enchantments=$enchantments, secondsAgo=$secondsAgo)"
    }

    /**
     * Amount and secondsAgo play no part in a match; only type and durability count.
     */
    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is ItemEventDataEntity -> {
                if(this.type == other.type && this.durability == other.durability) 0 else 1
            }
            else -> 0
        }
    }
}
