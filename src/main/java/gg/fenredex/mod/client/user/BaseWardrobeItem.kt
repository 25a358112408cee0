package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.CosmeticRenders
import gg.fenredex.mod.client.utils.Rarity

import java.time.Instant

/**
 * Base interface for a wardrobe item.
 */
interface BaseWardrobeItem {

    /**
     * Discriminator read by BaseWardrobeItemDeserializer: "model" selects WardrobeModel and "cape"
     * selects WardrobeCape. Any other value makes deserialization throw.
     */
    val type: String

    /**
     * The ID of this wardrobe item.
     */
    val id: String

    /**
     * The name of this item.
     */
    val name: String

    /**
     * Creator of this item, if specified.
     */
    val creator: String?

    /**
     * The texture URL of this item.
     */
    val textureUrl: String

    /**
     * The [Instant] at which this item was created.
     */
    val dateCreated: Instant

    /**
     * This item's price in gems, if it has one.
     */
    val price: Int?

    /**
     * This item's rarity.
     */
    val rarity: Rarity

    /**
     * The render URLs of this item.
     */
    val renderUrls: CosmeticRenders

    /**
     * The [Instant] at which this item was added to the user's wardrobe.
     */
    val dateAdded: Instant
}
