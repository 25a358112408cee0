/*
 * Adds an event's secondsAgo to an enchantment's type and level, and writes all three into the
 * JSON object. Type and level come from EnchantmentDataEntity, which already implements
 * DataEntity.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class EnchantEventDataEntity(type: String, level: Int, val secondsAgo: Int) :
    EnchantmentDataEntity(
        type,
        level
    ), DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
            add("level", level)
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString(): String {
        return "EnchantEvenDataEntity(type=$type, level=$level, secondsAgo=$secondsAgo)"
    }

    /**
     * Only type and level decide the result. For example, level 3 events at 5 and 60 seconds ago
     * give 0, level 2 against level 3 gives 1, and a plain EnchantmentDataEntity gives 0.
     */
    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is EnchantEventDataEntity -> {
                if(this.type == other.type && this.level == other.level) 0 else 1
            }
            else -> 0
        }
    }
}
