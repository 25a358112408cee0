/*
 * Records a mob kill with the mob, the optional weapon used and a millisecond timestamp,
 * converting it into a kill entity aged in whole seconds.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.MobDataEntity
import gg.fenredex.mod.client.entities.PvEKillEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class PvEKillStatisticEvent(val entity: MobDataEntity, val killingWeapon: ItemDataEntity?, val time: Long) :
    StatisticEvent<PvEKillEventDataEntity>() {

    override fun toDataEntity(instance: StatisticCollector): PvEKillEventDataEntity {
        val secondsAgo = ((System.currentTimeMillis() - this.time) / 1000).toInt()
        // The entity takes the weapon first and the mob second; a null weapon passes through
        // unchanged.
        return PvEKillEventDataEntity(this.killingWeapon, this.entity, secondsAgo)
    }

    override fun toString(): String {
        return "PvEKillStatisticEvent(entity=$entity, time=$time)"
    }

}
