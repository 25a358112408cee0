/*
 * Records a player kill with the victim, the optional weapon used and a millisecond timestamp,
 * converting it into a kill entity aged in whole seconds.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.entities.PvPKillEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class PvPKillStatisticEvent(val player: PlayerDataEntity, val killingWeapon: ItemDataEntity?, val time: Long) :
    StatisticEvent<PvPKillEventDataEntity>() {

    override fun toDataEntity(instance: StatisticCollector): PvPKillEventDataEntity {
        val secondsAgo = ((System.currentTimeMillis() - this.time) / 1000).toInt()
        // The entity takes the weapon first and the player second; a null weapon passes through
        // unchanged.
        return PvPKillEventDataEntity(this.killingWeapon, this.player, secondsAgo)
    }

    override fun toString(): String {
        return "PvPKillStatisticEvent(player=$player, time=$time)"
    }

}
