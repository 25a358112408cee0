package gg.fenredex.mod.client.statistics

import gg.essential.universal.UMinecraft
import gg.fenredex.mod.client.entities.DataEntity
import gg.fenredex.mod.client.utils.otherPlayers
import gg.fenredex.mod.client.utils.gamemode.UGameMode

import java.util.UUID

abstract class StatisticEvent<T : DataEntity> {
	// UUIDs of all known players that were in creative mode when this event was created
	val creativePlayers: List<UUID>

	/**
	 * Computed once at construction, so later game mode changes are not reflected.
	 */
	init {
		// The local player may be null, so null entries are dropped before reading game mode.
		this.creativePlayers = (otherPlayers + UMinecraft.getPlayer())
			.filter {
				it != null && with(UGameMode) { it.getGameMode() }.isCreative
			}.mapNotNull { it?.method_5667() }
	}

	abstract fun toDataEntity(instance: StatisticCollector): T
	abstract override fun toString(): String
}
