package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.CosmeticRenders
import gg.fenredex.mod.client.utils.Rarity
import java.time.Instant

/**
 * Cape item in the wardrobe.
 */
data class WardrobeCape(
    override val type: String,
    override val id: String,
    override val name: String,
    override val creator: String?,
    override val textureUrl: String,
    override val dateCreated: Instant,
    override val price: Int?,
    override val rarity: Rarity,
    override val renderUrls: CosmeticRenders,
    override val dateAdded: Instant
) : BaseWardrobeItem
