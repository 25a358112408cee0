/*
 * Pairs a UUID with a UserEntity; EquippedCosmeticsRefresher reads that entity's cosmetics.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.UserEntity

import java.util.UUID

data class UserUpdateEvent(val uuid: UUID, val entity: UserEntity)
