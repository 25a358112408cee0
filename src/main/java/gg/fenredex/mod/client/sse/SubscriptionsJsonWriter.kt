/*
 * Fills a JSON object with a subscriptions array that holds each subscription's toJson object,
 * giving a body of the form {"subscriptions":[{"event":...,"keys":[...]}]}.
 */
package gg.fenredex.mod.client.sse

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.buildJsonArray

internal class SubscriptionsJsonWriter(private val subscriptions: Set<SessionSubscription>) : (JsonObject) -> Unit {
    override fun invoke(json: JsonObject) {
        json.add("subscriptions", buildJsonArray {
            subscriptions.map(SessionSubscription::toJson).forEach { element -> add(element) }
        })
    }
}
