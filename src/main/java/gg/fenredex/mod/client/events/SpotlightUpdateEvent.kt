/*
 * Wraps a StoreManager.StoreRotation, shaped like the reset event, for spotlight updates.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.StoreManager

data class SpotlightUpdateEvent(val rotation: StoreManager.StoreRotation)
