/*
 * Turns gameplay events from the shared event bus (blocks broken and placed, item pickups and
 * drops, kills) into timestamped statistic events and files them by type in one map guarded by its
 * own lock. Call initialize once to subscribe the handlers and initializeWorld on each world join
 * to clear the map and store the server name. A sender reads a snapshot with peek, then passes
 * that snapshot to reset, so events recorded in between survive.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.on

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.MobDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.events.BlockBrokenEvent
import gg.fenredex.mod.client.events.BlockPlacedEvent
import gg.fenredex.mod.client.events.EntityKillEvent
import gg.fenredex.mod.client.events.ItemDropEvent
import gg.fenredex.mod.client.events.ItemPickupEvent
import gg.fenredex.mod.client.statistics.impl.BlockMinedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.BlockPlacedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemDropStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemPickupStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvEKillStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvPKillStatisticEvent
import gg.fenredex.mod.client.utils.resolveServerName
import gg.fenredex.mod.utils.DEFAULT_IDENTIFIER_NAMESPACE
import gg.fenredex.mod.utils.getEnchantmentsWithLevels
import gg.fenredex.mod.utils.getMaterialNamespace
import gg.fenredex.mod.utils.toMaterialId

import net.minecraft.class_1657
import net.minecraft.class_310

class StatisticCollector {
    /**
     * Values are read-only lists that record replaces rather than mutates, so lists returned by
     * peek never change afterwards.
     */
    private val events = mutableMapOf<StatisticType, List<StatisticEvent<*>>>()

    /**
     * Empty until initializeWorld sets it from resolveServerName.
     */
    var currentServerName = ""
        private set

    fun initialize() {
        Mantle.eventBus.on<BlockBrokenEvent> {
            // Blocks outside the default namespace return before any statistic is built.
            if (state.method_26204().getMaterialNamespace() != DEFAULT_IDENTIFIER_NAMESPACE)
                return@on

            record(StatisticType.MINE, BlockMinedStatisticEvent(
                state.method_26204().toMaterialId(meta), System.currentTimeMillis()
            ))
        }

        Mantle.eventBus.on<BlockPlacedEvent> {
            if (block.getMaterialNamespace() != DEFAULT_IDENTIFIER_NAMESPACE) {
                return@on
            }

            record(StatisticType.BUILD, BlockPlacedStatisticEvent(
                block.toMaterialId(meta), System.currentTimeMillis()
            ))
        }

        Mantle.eventBus.on<ItemPickupEvent> {
            val namespace = stack.getMaterialNamespace()
            // Durability is the difference of the two stack values, e.g. 250 - 10 = 240; a
            // negative result blocks recording.
            val durability = stack.method_7936() - stack.method_7919()

            // Records only default-namespace stacks with non-negative amount and durability; zero
            // passes. Enchantments at level 0 or below are left out.
            if (!(namespace != DEFAULT_IDENTIFIER_NAMESPACE || amount < 0 || 0 > durability)) {
                val enchantments = stack.getEnchantmentsWithLevels()
                    .filterValues { level -> level > 0 }
                    .map { (enchantment, level) -> EnchantmentDataEntity.fromEnchantment(enchantment, level) }

                record(StatisticType.PICKUP, ItemPickupStatisticEvent(
                    stackAmount = amount,
                    type = stack.toMaterialId(),
                    durability = durability,
                    enchantments = enchantments,
                    time = System.currentTimeMillis()
                ))
            }
        }

        Mantle.eventBus.on<ItemDropEvent> {
            val namespace = droppedStack.getMaterialNamespace()
            val droppedAmount = amount
            val durability = droppedStack.method_7936() - droppedStack.method_7919()

            // Same acceptance rules as pickups, applied to the dropped stack.
            if (!(namespace != DEFAULT_IDENTIFIER_NAMESPACE || droppedAmount < 0 || 0 > durability)) {
                val enchantments = droppedStack.getEnchantmentsWithLevels()
                    .filterValues { level -> level > 0 }
                    .map { (enchantment, level) -> EnchantmentDataEntity.fromEnchantment(enchantment, level) }

                record(StatisticType.DROP, ItemDropStatisticEvent(
                    stackAmount = droppedAmount,
                    type = droppedStack.toMaterialId(),
                    durability = durability,
                    enchantments = enchantments,
                    time = System.currentTimeMillis()
                ))
            }
        }

        Mantle.eventBus.on<EntityKillEvent> {
            // The !! throws if the client player field is null. The weapon is the one held when
            // the kill event arrives, and weaponData may be null.
            val player = class_310.method_1551().field_1724!!
            val weapon = player.method_6047()
            val weaponData = ItemDataEntity.fromItemStackOrNull(weapon)

            // class_1657 entities are recorded as PVP_KILL, all others as PVE_KILL.
            if (entity is class_1657) {
                val entityData = PlayerDataEntity.fromPlayerEntity(entity)
                record(StatisticType.PVP_KILL, PvPKillStatisticEvent(
                    player = entityData,
                    killingWeapon = weaponData,
                    time = System.currentTimeMillis()
                ))
            } else {
                // If fromLivingEntity yields null, the kill is not recorded.
                val entityData = MobDataEntity.fromLivingEntity(entity) ?: return@on
                record(StatisticType.PVE_KILL, PvEKillStatisticEvent(
                    entity = entityData,
                    killingWeapon = weaponData,
                    time = System.currentTimeMillis()
                ))
            }
        }
    }

    fun initializeWorld() {
        // Anything not yet passed to reset from the previous world is discarded here.
        synchronized(events) { this.events.clear() }
        this.currentServerName = resolveServerName()
    }

    /**
     * Builds a new list with the event appended, e.g. [a] becomes [a, b], so earlier snapshots
     * keep their old list.
     */
    private fun record(type: StatisticType, event: StatisticEvent<*>) =
        synchronized(events) { events[type] = (events[type] ?: emptyList()) + event }

    /**
     * toMap gives a shallow copy, so callers iterate it without holding the lock.
     */
    fun peek() = synchronized(events) { this.events.toMap() }

    // Drops the events that were sent, keeping those recorded since
    fun reset(sent: Map<StatisticType, List<StatisticEvent<*>>>) = synchronized(events) {
        // Events are matched by identity (===), so an equal but distinct event recorded later is
        // kept. Example: stored MINE=[a, b, c], sent MINE=[a, b] leaves [c]; if all three were
        // sent, the MINE key is removed.
        sent.forEach { (type, list) ->
            val left = events[type].orEmpty().filter { event -> list.none { it === event } }
            if (left.isEmpty()) events.remove(type) else events[type] = left
        }
    }
}
