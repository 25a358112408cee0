/*
 * Turns a JSON element into a concrete wardrobe item by reading its 'type' string and handing the
 * same element back to the Gson context with the matching class, so "model" builds a WardrobeModel
 * and "cape" a WardrobeCape.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import gg.fenredex.mod.client.exceptions.InvalidCosmeticTypeException
import gg.fenredex.mod.utils.maybeGetString

import java.lang.reflect.Type

/**
 * Custom [BaseWardrobeItem] deserializer, which picks the concrete item class
 * from the object's 'type' key.
 */
object BaseWardrobeItemDeserializer : JsonDeserializer<BaseWardrobeItem> {

    override fun deserialize(json: JsonElement, type: Type, ctx: JsonDeserializationContext): BaseWardrobeItem {
        // Input that is not an object, an object without a 'type' string, or an unknown type value
        // each ends in an exception rather than null.
        if (json.isJsonObject) {
            val jsonObject = json.asJsonObject
            return jsonObject.maybeGetString("type")?.let { itemType ->
                val itemClass = (when (itemType) {
                    "model" -> WardrobeModel::class
                    "cape" -> WardrobeCape::class
                    else -> throw InvalidCosmeticTypeException("Unknown wardrobe item type: $itemType")
                }).java
                ctx.deserialize(json, itemClass)
            } ?: throw JsonSyntaxException("Missing 'type' key in wardrobe item object!")
        } else {
            throw JsonSyntaxException("Expected object, got ${json.javaClass.simpleName}!")
        }
    }
}
