/*
 * Names of a cosmetic's small and large render images.
 */
package gg.fenredex.mod.client.cosmetics

data class CosmeticRenders(val small: String?, val large: String?)
