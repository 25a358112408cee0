/*
 * Captures a dropped stack's amount, type, optional durability, enchantments and timestamp, and
 * converts them into an item event entity aged in whole seconds.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.ItemEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class ItemDropStatisticEvent(
    private val stackAmount: Int, private val type: String, private val durability: Int?,
    private val enchantments: List<EnchantmentDataEntity>,
    private val time: Long
) : StatisticEvent<ItemEventDataEntity>() {

    override fun toDataEntity(instance: StatisticCollector): ItemEventDataEntity {
        val secondsAgo = ((System.currentTimeMillis() - this.time) / 1000).toInt()
        // The entity takes type before stackAmount, unlike this constructor's order; durability
        // may be null and passes through unchanged.
        return ItemEventDataEntity(this.type, this.stackAmount, this.durability, this.enchantments, secondsAgo)
    }

    /**
     * Only type and time are shown; amount, durability and enchantments are left out.
     */
    override fun toString(): String {
        return "ItemDropStatisticEvent(type=$type, time=$time)"
    }

}
