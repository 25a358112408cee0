/*
 * Keeps one shared cache of downloaded cosmetics keyed by prefix and id, and works out which
 * cosmetics each cached user shows. A user's equipped cosmetics come from UserCacheManager. For
 * the local profile, slots from the preview map overlay them while PlayerComponent renders a
 * preview. Capes are pushed to CapeManager whenever a user update event arrives, a preview cape is
 * set, or the preview is cleared. initialize must run once to subscribe to user updates, and
 * cleanOutdatedCosmetics trims the cache on the main thread.
 */
package gg.fenredex.mod.client.cosmetics

import dev.deftu.eventbus.on

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.gui.components.PlayerComponent
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.UserEntity
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.executeOnMainThread

import java.util.UUID

import net.minecraft.class_2960
import net.minecraft.class_310

object CosmeticRegistry {

    /**
     * Makes initialize idempotent, so the update listener is subscribed only once.
     */
    private var initialized = false

    /**
     * Keys are "<prefix>-<id>", the same format used by load, invalidateCosmetic and getCacheKey,
     * so each cosmetic is downloaded once.
     */
    internal val cachedCosmetics = mutableMapOf<String, LoadedCosmetic>()
    /**
     * A null value empties that slot during preview, while a missing key leaves the user's own
     * cosmetic in place.
     */
    private val previewCosmetics = mutableMapOf<String, EquippedCosmetic?>()

    /**
     * The local player's real cape, kept so clearPreviewCosmetics can restore it after a preview
     * cape.
     */
    private var cape: LoadedCosmetic? = null

    fun initialize() {
        if (initialized)
            return

        Mantle.eventBus.on<UserUpdateEvent> {
            // uuid comes from the event receiver, so each update reloads the cape of the updated
            // user.
            loadPlayerCosmetics(uuid)
        }

        initialized = true
    }

    fun invalidateCosmetic(cosmetic: LoadedCosmetic) {
        // The next load of this cosmetic then builds a new LoadedCosmetic, which downloads again.
        cachedCosmetics.remove("${getIdPrefix(cosmetic.entry)}-${cosmetic.entry.id}")
    }

    fun loadPlayerCosmetics(uuid: UUID) {
        val cosmetics = getCosmeticsFor(uuid)
        // This is null when the user isn't cached or wears no cape, and loadCape then removes the
        // cape.
        val cape = cosmetics?.values?.firstOrNull { it.entry is CapeEntity }
        if (uuid == GameProfileWrapper.localProfile.id) this.cape = cape

        loadCape(uuid, cape)
    }

    /**
     * Registers the texture with the client's texture manager under the identifier from
     * getIdentifier, or returns null while the texture is still downloading.
     */
    fun createTexture(cosmetic: LoadedCosmetic): class_2960? {
        val identifier = getIdentifier(cosmetic.entry)
        val texture = cosmetic.texture ?: return null
        class_310.method_1551().method_1531().method_4616(identifier, texture)
        return identifier
    }

    fun getCosmeticsFor(uuid: UUID): Map<String, LoadedCosmetic>? {
        val user = UserCacheManager.getCachedUser(uuid) ?: return null
        val cosmetics = mutableMapOf<String, EquippedCosmetic>()

        // associateBy keeps the last cosmetic for a repeated slot.
        cosmetics.putAll(user.cosmetics.associateBy { it.slot })

        // The preview overlay applies only to the local profile and only while a preview is being
        // rendered.
        if (PlayerComponent.isRenderingPreview && uuid == GameProfileWrapper.localProfile.id) {
            previewCosmetics.forEach { (slot, cosmetic) ->
                if (cosmetic != null)
                    cosmetics[slot] = cosmetic
                else
                    cosmetics.remove(slot)
            }
        }

        // Cosmetics not yet cached are created here, and this starts their download.
        return cosmetics.mapValues { (_, equippedCosmetic) -> load(equippedCosmetic.cosmetic) }
    }

    fun getCachedCosmetics(): Collection<LoadedCosmetic> {
        return cachedCosmetics.values
    }

    fun setPreviewCosmetic(slot: String, equippedCosmetic: EquippedCosmetic?) {
        previewCosmetics[slot] = equippedCosmetic

        // Only the cape slot is applied at once; other slots show up through getCosmeticsFor.
        if (slot == "cape") {
            val selfUUID = GameProfileWrapper.localProfile.id

            val cosmetic = equippedCosmetic?.cosmetic?.let { load(it) }
            loadCape(selfUUID, cosmetic)
        }
    }

    fun clearPreviewCosmetics() {
        // The saved cape is restored before the preview entries are dropped.
        loadCape(GameProfileWrapper.localProfile.id, this.cape)
        previewCosmetics.clear()
    }

    // Drops the cached cosmetics that no cached user wears (previews of the local user are kept)
    suspend fun cleanOutdatedCosmetics(fetch: suspend (String) -> UserEntity?, cached: MutableMap<String, LoadedCosmetic>) {
        // Uncached users are fetched through the given function, and any uuid that yields no user
        // is skipped.
        val worn = UserCacheManager.cachedPlayers.keys
            .mapNotNull { uuid -> UserCacheManager.getCachedUser(uuid) ?: fetch(uuid.toString()) }
            .flatMap { it.cosmetics }
            .map { getCacheKey(it.cosmetic) }

        // What the cached users wear now counts too: the wardrobe may have changed it since
        executeOnMainThread {
            // Anything still previewed by the local player is kept as well.
            val kept = worn + UserCacheManager.getUsedCosmetics().map(::getCacheKey) + previewCosmetics.values.filterNotNull().map { getCacheKey(it.cosmetic) }
            // All keys outside the union are removed from the given map in place.
            cached.keys.retainAll(kept.toSet())
        }
    }

    private fun getCacheKey(cosmetic: BaseCosmetic) = "${getIdPrefix(cosmetic)}-${cosmetic.id}"

    private fun loadCape(uuid: UUID, cosmetic: LoadedCosmetic?) {
        if (cosmetic == null) {
            CapeManager.removeCape(uuid)
            return
        }

        // With no texture yet, load restarts the download, and the cape is registered in its
        // completion block.
        if (cosmetic.texture === null) {
            cosmetic.load {
                CapeManager.registerCape(uuid, cosmetic.entry.id, cosmetic.texture!!)
            }
        } else CapeManager.registerCape(uuid, cosmetic.entry.id, cosmetic.texture!!)
    }

    private fun load(baseCosmetic: BaseCosmetic): LoadedCosmetic {
        // Constructing LoadedCosmetic starts its download, so a cache miss triggers a fetch.
        return cachedCosmetics.getOrPut("${getIdPrefix(baseCosmetic)}-${baseCosmetic.id}") {
            LoadedCosmetic(baseCosmetic)
        }
    }

}
