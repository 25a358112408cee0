/*
 * Holds one enchantment's type, level and timestamp, and converts them into an entity that carries
 * age in whole seconds rather than the timestamp.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.EnchantEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class EnchantStatisticEvent(val type: String, val level: Int, val time: Long) :
    StatisticEvent<EnchantEventDataEntity>() {

    override fun toDataEntity(instance: StatisticCollector): EnchantEventDataEntity {
        // For example, 61,500 ms elapsed becomes 61 seconds, because the Long division drops the
        // remainder before the Int conversion.
        val secondsAgo = ((System.currentTimeMillis() - this.time) / 1000).toInt()
        return EnchantEventDataEntity(this.type, this.level, secondsAgo)
    }

    override fun toString(): String {
        return "EnchantStatisticEvent(type=$type, level=$level, time=$time)"
    }

}
