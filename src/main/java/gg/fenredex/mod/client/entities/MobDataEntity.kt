/*
 * Identifies a mob by the short translation key of its registry identifier and serializes it as an
 * object with a single type field.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.DEFAULT_IDENTIFIER_NAMESPACE
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.`mantle$toShortTranslationKey`

import net.minecraft.class_1309
import net.minecraft.class_2378

class MobDataEntity(val type: String) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
        }
    }

    companion object {
        // Only vanilla mobs are counted
        @JvmStatic
        fun fromLivingEntity(entity: class_1309): MobDataEntity? {
            // An entity whose type has no identifier in the registry yields null.
            val identifier = class_2378.field_11145.method_10221(entity.method_5864()) ?: return null
            if (identifier.method_12836() != DEFAULT_IDENTIFIER_NAMESPACE) return null

            return MobDataEntity(identifier.`mantle$toShortTranslationKey`())
        }
    }

    override fun toString(): String {
        return "MobDataEntity(type=$type)"
    }

    /**
     * Two mobs match when their type strings are equal.
     */
    override fun compareTo(other: DataEntity): Int {
        return when(other) {
            is MobDataEntity -> {
                if(this.type == other.type) 0 else 1
            }
            else -> 0
        }
    }
}
