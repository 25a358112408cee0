/*
 * Reads the signed textures property from a wrapped game profile.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.client.utils.GameProfileWrapper

/**
 * The signed "textures" property of a Mojang profile.
 */
data class TextureProperty(val value: String, val signature: String) {
    companion object {
        fun of(profile: GameProfileWrapper): TextureProperty? {
            val property = profile.properties["textures"]?.firstOrNull() ?: return null
            // Returns null when the profile has no textures entry or the first entry has no
            // signature; any further entries are ignored.
            return TextureProperty(property.value, property.signature ?: return null)
        }
    }
}
