/*
 * Sends a Notification to the Mantle app as its title, message and duration plus an optional
 * action object. Received data is handed to NotificationManager as raw JSON text, and frames
 * without data are ignored.
 */
package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.utils.buildJsonObject

/**
 * The null default provides the no-arg constructor that LocalConnection uses to build received
 * packets.
 */
class NotificationPacket @JvmOverloads constructor(
    val notification: Notification? = null
) : BasePacket {
    override fun handleSend(connection: LocalConnection): JsonObject = buildJsonObject {
        if (notification == null)
            error("Notification is null")
        addProperty("title", notification.title)
        addProperty("message", notification.message)
        addProperty("duration", notification.duration)
        // Without an action, nothing follows duration; when there is an action, its data is
        // written only if serializedData is non-null.
        val action = notification.action ?: return@buildJsonObject
        add("action", buildJsonObject {
            addProperty("type", action.type)
            action.serializedData?.let { add("data", it) }
        })
    }

    override fun handleReceive(connection: LocalConnection, data: JsonElement?) {
        NotificationManager.pushString(data?.toString() ?: return)
    }
}
