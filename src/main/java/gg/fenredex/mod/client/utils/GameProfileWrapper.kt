package gg.fenredex.mod.client.utils

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property
import gg.essential.universal.UMinecraft
import java.util.UUID

class GameProfileWrapper(private val profile: GameProfile) {
    companion object {
        /**
         * Builds a new wrapper on every read.
         */
        val localProfile: GameProfileWrapper
            get() = GameProfileWrapper(UMinecraft.getMinecraft().method_1548().method_1677())

        fun wrapped(profile: GameProfile): GameProfileWrapper {
            return GameProfileWrapper(profile)
        }
    }

    val name: String
        get() = profile.name ?: ""
    val id: UUID
        get() {
            // Profile has no UUID: derive a name-based one instead
            if (profile.id == null) {
                // A null name yields the bytes of "nullOfflinePlayer", since Kotlin templates
                // print null as "null".
                return UUID.nameUUIDFromBytes("${profile.name}OfflinePlayer".toByteArray())
            }

            return profile.id
        }

    val properties: Map<String, List<PropertyWrapper>>
        get() {
            // The properties can be null
            val properties = profile.properties ?: return emptyMap()

            // Each list keeps the order of the multimap's collection, so firstOrNull below takes
            // the first one stored.
            return properties.asMap()
                .mapValues { (_, prop) -> prop.map(PropertyWrapper::fromVanilla) }
        }

    // Checks if the profile has a "cracked" UUID, i.e. one below version 4.
    val isCracked: Boolean
        get() = id.version() < 4

    // The signed "textures" property, sent to the API to identify the player
    val texturePacket: String
        get() = properties["textures"]?.firstOrNull()?.value ?: ""
    /**
     * Empty when there is no "textures" property or it carries no signature.
     */
    val texturePacketSignature: String
        get() = properties["textures"]?.firstOrNull()?.signature ?: ""

    fun get() = profile

    data class PropertyWrapper(
        val name: String,
        val value: String,
        val signature: String?
    ) {
        companion object {
            fun fromVanilla(property: Property): PropertyWrapper {
                return PropertyWrapper(property.name, property.value, property.signature)
            }
        }
    }
}
