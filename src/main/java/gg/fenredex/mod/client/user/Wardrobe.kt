/*
 * Converts a wardrobe item into an equipped cosmetic by branching on its concrete class, copying
 * its shared fields into a cape or model entity, and pairing that entity with the given slot.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.CapeEntity
import gg.fenredex.mod.client.cosmetics.EquippedCosmetic
import gg.fenredex.mod.client.cosmetics.ModelEntity
import gg.fenredex.mod.client.exceptions.InvalidCosmeticTypeException

/**
 * Converts a [BaseWardrobeItem] to an [EquippedCosmetic] for a given slot.
 */
fun BaseWardrobeItem.toEquippedCosmetic(slot: String): EquippedCosmetic {
    // The type string is fixed per branch rather than taken from the item's own type. The price is
    // always null, and dateAdded is not carried over. Any other BaseWardrobeItem implementation
    // throws InvalidCosmeticTypeException.
    val cosmetic = when (this) {
        is WardrobeCape -> CapeEntity(
            type = "cape",
            id = id,
            name = name,
            creator = creator,
            textureUrl = textureUrl,
            dateCreated = dateCreated,
            price = null,
            rarity = rarity,
            renderUrls = renderUrls
        )

        is WardrobeModel -> ModelEntity(
            type = "model",
            id = id,
            name = name,
            creator = creator,
            textureUrl = textureUrl,
            dateCreated = dateCreated,
            price = null,
            rarity = rarity,
            renderUrls = renderUrls,
            modelUrl = modelUrl,
            attachment = attachment,
            offset = offset
        )

        else -> throw InvalidCosmeticTypeException("Unknown wardrobe item type: ${this::class.simpleName}")
    }

    // The slot string is passed through as given, without checks.
    return EquippedCosmetic(slot = slot, cosmetic = cosmetic)
}
