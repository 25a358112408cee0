/*
 * A Gson adapter that stores a ModelOffset as a three-number JSON array; for example,
 * ModelOffset(-0.5, 0, -0.5) becomes [-0.5, 0.0, -0.5].
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type

object ModelOffsetTypeAdapter : JsonSerializer<ModelOffset>, JsonDeserializer<ModelOffset> {
    override fun serialize(value: ModelOffset, type: Type, ctx: JsonSerializationContext): JsonElement =
        JsonArray().apply {
            add(value.x)
            add(value.y)
            add(value.z)
        }

    override fun deserialize(json: JsonElement, type: Type, ctx: JsonDeserializationContext): ModelOffset =
        if (!json.isJsonArray || json.asJsonArray.size() != 3) {
            throw JsonSyntaxException("Expected [x, y, z], got $json")
        } else json.asJsonArray.let { ModelOffset(it[0].asFloat, it[1].asFloat, it[2].asFloat) }
}
