/*
 * A mob kill made up of the optional weapon item, the mob and the seconds since the kill; the
 * weapon is left out of the JSON when absent.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class PvEKillEventDataEntity(val killingWeapon: ItemDataEntity?, val entity: MobDataEntity, val secondsAgo: Int) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            killingWeapon?.let { add("weapon", it.toJson()) }
            add("entity", entity.toJson())
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString(): String {
        return "PvEKillEventDataEntity(killingWeapon=$killingWeapon, entity=$entity, secondsAgo=$secondsAgo)"
    }

    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is PvEKillEventDataEntity -> {
                // Matches on mob type and weapon type only, so two kills without a weapon match
                // because both weapon types are null.
                if(this.entity.type == other.entity.type && this.killingWeapon?.type == other.killingWeapon?.type) 0 else 1
            }
            else -> 0
        }
    }
}
