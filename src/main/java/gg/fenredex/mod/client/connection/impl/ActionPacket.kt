/*
 * Outgoing-only packet that turns a notification action into JSON with its type and, when present,
 * its serialized data; receiving one always throws.
 */
package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.notifications.NotificationAction
import gg.fenredex.mod.utils.buildJsonObject

class ActionPacket @JvmOverloads constructor(
    val action: NotificationAction<*>? = null
) : BasePacket {
    override fun handleSend(connection: LocalConnection): JsonObject = buildJsonObject {
        // A null action is allowed when the packet is built and fails only here, when the packet
        // is sent.
        if (action == null)
            error("Notification action is null")
        addProperty("type", action.type)
        action.serializedData?.let {
            add("data", it)
        }
    }

    override fun handleReceive(connection: LocalConnection, data: JsonElement?) {
        error("ActionPacket should not be received")
    }
}
