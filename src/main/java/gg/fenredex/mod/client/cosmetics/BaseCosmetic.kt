/*
 * Common read-only properties of every cosmetic kind; BaseCosmeticDeserializer chooses the
 * concrete class from type.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.utils.Rarity

import java.time.Instant

interface BaseCosmetic {
    val type: String
    val id: String
    val name: String
    val creator: String?
    val textureUrl: String
    val dateCreated: Instant
    val price: Int?
    val rarity: Rarity
    val renderUrls: CosmeticRenders
}
