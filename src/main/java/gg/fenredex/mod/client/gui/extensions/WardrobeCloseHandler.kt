/*
 * Reads the selected cosmetics and clears the preview. Only when a self user exists does it write
 * them to that user, the user cache, the loaded player cosmetics and the saved wardrobe.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper

class WardrobeCloseHandler(
    private val extension: StoreWardrobeExtension,
): () -> Unit {

    // Closing the wardrobe applies the chosen cosmetics
    override fun invoke() {
        val content = extension.wardrobeModalContent ?: return
        val cosmetics = content.selectedCosmetics
        // The preview is cleared before the self-user check, so it goes away even when nothing is
        // saved.
        CosmeticRegistry.clearPreviewCosmetics()

        if (!Mantle.hasSelfUser()) return
        val uuid = GameProfileWrapper.localProfile.id
        val selfUser = Mantle.selfUser
        selfUser.cosmetics = cosmetics
        UserCacheManager.setCachedUser(uuid, selfUser)
        CosmeticRegistry.loadPlayerCosmetics(uuid)
        WardrobeCacheManager.saveEquipped(cosmetics)
    }

}
