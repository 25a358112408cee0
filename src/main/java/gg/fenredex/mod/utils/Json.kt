/*
 * Gson helpers. The builders apply a block to a fresh JsonObject or JsonArray, and the add
 * overloads forward to addProperty. Parsing turns malformed text into JsonNull, and each maybeGet
 * reader gives null unless the key holds the JSON kind it expects.
 */
package gg.fenredex.mod.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

fun JsonObject.add(key: String, value: String) = addProperty(key, value)

fun JsonObject.add(key: String, value: Int) = addProperty(key, value)

fun buildJsonObject(block: JsonObject.() -> Unit): JsonObject = JsonObject().apply(block)

fun buildJsonArray(block: JsonArray.() -> Unit): JsonArray = JsonArray().apply(block)

// Malformed input gives JsonNull, so callers only need the isJsonObject / isJsonArray checks
@JvmName("parseJsonExtension")
fun String.parseJson(): JsonElement = try {
    JsonParser.parseString(this)
} catch (_: JsonParseException) {
    JsonNull.INSTANCE
}

fun parseJson(json: String): JsonElement = json.parseJson()

fun JsonObject.maybeGetString(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

fun JsonObject.maybeGetBoolean(key: String): Boolean? =
    get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean

/**
 * Gson's asInt cuts off a fraction, so 2.7 gives 2, while a string such as "5" gives null because
 * only numbers pass the check.
 */
fun JsonObject.maybeGetInteger(key: String): Int? =
    get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt

fun JsonObject.maybeGetJsonArray(key: String): JsonArray? =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray

fun JsonObject.maybeGetJsonObject(key: String): JsonObject? =
    get(key)?.takeIf { it.isJsonObject }?.asJsonObject
