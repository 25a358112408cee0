/*
 * Gson deserializer for BaseCosmetic that reads the "type" key to choose a concrete class. It then
 * hands the same JSON back to the context to build that class.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import gg.fenredex.mod.client.exceptions.InvalidCosmeticTypeException
import gg.fenredex.mod.utils.maybeGetString

import java.lang.reflect.Type

object BaseCosmeticDeserializer : JsonDeserializer<BaseCosmetic> {
    override fun deserialize(json: JsonElement, type: Type, ctx: JsonDeserializationContext): BaseCosmetic =
        if (json.isJsonObject) {
            val jsonObject = json.asJsonObject

            val cosmeticType = jsonObject.maybeGetString("type")
                ?: throw JsonSyntaxException("Missing 'type' key in cosmetic object!")

            // Only "model" and "cape" are accepted; any other value throws
            // InvalidCosmeticTypeException instead of a JsonSyntaxException.
            val cosmeticClass = when (cosmeticType) {
                "model" -> ModelEntity::class.java
                "cape" -> CapeEntity::class.java
                else -> throw InvalidCosmeticTypeException("Unknown cosmetic type $cosmeticType!")
            }

            // Asking for the concrete class keeps this from re-entering itself when it is
            // registered only for BaseCosmetic.
            ctx.deserialize(json, cosmeticClass)
        } else {
            throw JsonSyntaxException("Expected object, got ${json.javaClass.simpleName}!")
        }
}
