/*
 * Records a player by UUID and name, both taken from the player's game profile through
 * GameProfileWrapper, and writes both as strings.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

import java.util.UUID

import net.minecraft.class_1657

class PlayerDataEntity(val uuid: UUID, val name: String) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            // The UUID is written in its standard hyphenated string form.
            add("uuid", uuid.toString())
            add("name", name)
        }
    }

    companion object {
        @JvmStatic
        fun fromPlayerEntity(player: class_1657): PlayerDataEntity {
            val profile = GameProfileWrapper(player.method_7334())
            return PlayerDataEntity(profile.id, profile.name)
        }
    }

    override fun toString(): String {
        return "PlayerDataEntity(uuid=$uuid, name=$name)"
    }

    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is PlayerDataEntity -> {
                // Only the UUID decides a match, so the same player under a changed name still
                // compares as 0.
                if(this.uuid == other.uuid) 0 else 1
            }
            else -> 0
        }
    }
}
