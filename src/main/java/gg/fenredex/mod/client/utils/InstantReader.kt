/*
 * Converts Instant to and from a JSON number of epoch milliseconds; sub-millisecond precision is
 * dropped on write.
 */
package gg.fenredex.mod.client.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import java.time.Instant

object InstantReader : JsonSerializer<Instant>, JsonDeserializer<Instant> {
    override fun serialize(
        value: Instant,
        type: Type,
        ctx: JsonSerializationContext
    ): JsonElement = JsonPrimitive(value.toEpochMilli())

    override fun deserialize(
        json: JsonElement,
        type: Type,
        ctx: JsonDeserializationContext
    ): Instant =
        if (!json.isJsonPrimitive || !json.asJsonPrimitive.isNumber) {
            // Objects, arrays, strings and JSON null all fail here; accepted numbers are read with
            // asLong, so 1.9 becomes 1 ms.
            throw JsonSyntaxException("Expected number, got ${json.javaClass.simpleName}")
        } else Instant.ofEpochMilli(json.asLong)
}
