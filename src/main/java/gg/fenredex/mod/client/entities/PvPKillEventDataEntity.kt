/*
 * A player kill made up of the optional weapon, the player and the seconds since the kill; the
 * weapon is left out of the JSON when null.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class PvPKillEventDataEntity(val killingWeapon: ItemDataEntity?, val player: PlayerDataEntity, val secondsAgo: Int) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            killingWeapon?.let { add("weapon", it.toJson()) }
            add("player", player.toJson())
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString(): String {
        return "PvPKillEventDataEntity(killingWeapon=$killingWeapon, player=$player, secondsAgo=$secondsAgo)"
    }

    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is PvPKillEventDataEntity -> {
                // The player check reuses PlayerDataEntity.compareTo, so it matches on UUID;
                // weapons match by type, and two absent weapons also match.
                if(this.player.compareTo(other.player) == 0 && this.killingWeapon?.type == other.killingWeapon?.type) 0 else 1
            }
            else -> 0
        }
    }
}
