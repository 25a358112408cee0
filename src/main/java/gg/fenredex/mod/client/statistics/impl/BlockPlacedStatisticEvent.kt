/*
 * Records one placed block by type and millisecond timestamp; converting it yields a block event
 * entity holding the whole seconds elapsed instead of the timestamp.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.BlockEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class BlockPlacedStatisticEvent(private val type: String, private val time: Long) :
    StatisticEvent<BlockEventDataEntity>() {

    override fun toDataEntity(instance: StatisticCollector): BlockEventDataEntity {
        // Truncating division means 59,900 ms elapsed gives 59 seconds, and a timestamp later than
        // now produces a negative age.
        val secondsAgo = ((System.currentTimeMillis() - this.time) / 1000).toInt()
        return BlockEventDataEntity(this.type, secondsAgo)
    }

    override fun toString(): String {
        return "BlockPlacedStatisticEvent(type=$type, time=$time)"
    }

}
