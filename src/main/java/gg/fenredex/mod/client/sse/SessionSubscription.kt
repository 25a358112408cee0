package gg.fenredex.mod.client.sse

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import gg.fenredex.mod.utils.buildJsonObject

/**
 * A subscription to a server-sent event, for the given keys (e.g. user UUIDs).
 */
data class SessionSubscription(val event: String, val keys: Set<String>) {
    fun toJson(): JsonObject = buildJsonObject {
        addProperty("event", event)
        add("keys", JsonArray().apply { keys.forEach(::add) })
    }
}
