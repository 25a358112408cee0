/*
 * Pushes the cosmetics from the captured UserUpdateEvent into the wardrobe content, and does
 * nothing while that content is null.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.fenredex.mod.client.events.UserUpdateEvent

class EquippedCosmeticsRefresher(
    private val extension: StoreWardrobeExtension,
    private val event: UserUpdateEvent,
): () -> Unit {

    override fun invoke() {
        extension.wardrobeModalContent?.updateEquippedCosmetics(event.entity.cosmetics)
    }

}
