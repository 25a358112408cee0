/*
 * Represents a block by its type string and serialises it as a JSON object with a single type
 * field.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

open class BlockDataEntity(val type: String) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
        }
    }

    override fun toString(): String {
        return "BlockDataEntity(type=$type)"
    }

    /**
     * This acts only as an equality test. Two different types give 1 in both directions, and any
     * non-block entity gives 0.
     */
    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is BlockDataEntity -> {
                if(this.type == other.type) 0 else 1
            }
            else -> 0
        }
    }
}
