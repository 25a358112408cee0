/*
 * Pairs a cosmetic with a slot name; data class equality compares both values.
 */
package gg.fenredex.mod.client.cosmetics

data class EquippedCosmetic(val slot: String, val cosmetic: BaseCosmetic)
