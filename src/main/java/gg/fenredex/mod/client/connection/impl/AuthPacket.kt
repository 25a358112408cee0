/*
 * Outgoing-only packet whose body is a single "token" property; receiving one always throws.
 */
package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.utils.buildJsonObject

class AuthPacket @JvmOverloads constructor(
    private val token: String? = null
) : BasePacket {
    override fun handleSend(connection: LocalConnection): JsonObject = buildJsonObject {
        // A null token still goes through addProperty, which in Gson stores a JSON null rather
        // than failing.
        addProperty("token", token)
    }

    override fun handleReceive(connection: LocalConnection, data: JsonElement?): Unit =
        error("Auth packet should not be received")
}
