package gg.fenredex.mod.client.connection

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * A packet exchanged with the Mantle app; received packets are made through their no-arg constructors.
 */
interface BasePacket {
    fun handleSend(connection: LocalConnection): JsonObject

    fun handleReceive(connection: LocalConnection, data: JsonElement?)
}
