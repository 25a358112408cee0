/*
 * Reads a rarity from a JSON string case-insensitively, e.g. "epic" becomes EPIC; unknown names
 * throw IllegalArgumentException.
 */
package gg.fenredex.mod.client.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Locale

object RarityDeserializer : JsonDeserializer<Rarity> {
    override fun deserialize(json: JsonElement, typeOfT: Type, ctx: JsonDeserializationContext): Rarity {
        return Rarity.valueOf(json.asString.uppercase(Locale.US))
    }
}
