/*
 * Extends the block entity with how many seconds ago the event happened, and writes secondsAgo
 * into the JSON next to type.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class BlockEventDataEntity(type: String, val secondsAgo: Int) : BlockDataEntity(type) {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString(): String {
        return "BlockEventDataEntity(type=$type, secondsAgo=$secondsAgo)"
    }

    /**
     * secondsAgo is ignored, so two events of one type, 10 and 30 seconds ago, give 0. A plain
     * BlockDataEntity argument also gives 0, whatever its type.
     */
    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is BlockEventDataEntity -> {
                if(this.type == other.type) 0 else 1
            }
            else -> 0
        }
    }
}
