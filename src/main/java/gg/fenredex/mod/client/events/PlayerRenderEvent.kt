/*
 * Carries the GameProfileWrapper of the player this event concerns.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.utils.GameProfileWrapper

data class PlayerRenderEvent(val player: GameProfileWrapper)
