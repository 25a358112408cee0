/*
 * Holds the WebSocket link to the Mantle app through the shared OkHttp client and converts between
 * JSON frames and packets. An outgoing packet gets its type key by a reverse lookup in
 * packetTypes; an incoming frame is matched by its type and handled by a fresh packet instance.
 * OkHttp calls the listener methods on its own threads, which is why the fields are volatile. Open
 * and close events are reported to LocalConnectionManager.
 */
package gg.fenredex.mod.client.connection

import gg.fenredex.mod.client.MantleClientConstants
import gg.fenredex.mod.client.connection.impl.ActionPacket
import gg.fenredex.mod.client.connection.impl.AuthPacket
import gg.fenredex.mod.client.connection.impl.NotificationPacket
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.maybeGetString
import gg.fenredex.mod.utils.parseJson

import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.apache.logging.log4j.LogManager

/**
 * A WebSocket connection to the Mantle app; frames are `{"type": T, "data": D}`.
 */
class LocalConnection : WebSocketListener() {
    private val logger = LogManager.getLogger("Mantle Local Connection")

    @Volatile
    private var webSocket: WebSocket? = null

    @Volatile
    var isOpen = false
        private set

    fun connect() {
        webSocket = commonHttpClient.newWebSocket(Request.Builder().url(MantleClientConstants.localServerUri).build(), this)
    }

    fun send(packet: BasePacket) {
        // The field is read once so that a concurrent close cannot null it between the check and
        // the send.
        val socket = webSocket
        if (!isOpen || socket == null) {
            logger.warn("Not connected to the Mantle app, dropping ${packet::class.java.simpleName}")
            return
        }

        // The lookup matches the exact class, so a subclass of a registered packet finds no key
        // and is dropped.
        val type = packetTypes.entries.firstOrNull { it.value == packet::class.java }?.key
            ?: return logger.warn("No packet type for ${packet::class.java.simpleName}, dropping it")

        try {
            val frame = buildJsonObject {
                addProperty("type", type)
                add("data", packet.handleSend(this@LocalConnection))
            }
            socket.send(frame.toString())
        } catch (e: Exception) {
            logger.error("Failed to send $type packet", e)
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // A callback from a socket that has since been replaced is ignored.
        if (webSocket !== this.webSocket) return
        isOpen = true
        LocalConnectionManager.handleOpen(this)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        try {
            val json = parseJson(text).takeIf { it.isJsonObject }?.asJsonObject
                ?: return logger.warn("Received an invalid frame from the Mantle app")
            val type = json.maybeGetString("type")
            val packetClass = packetTypes[type] ?: return logger.warn("Received an unknown packet type: $type")

            // Each frame gets a new instance, so every registered class needs a public no-arg
            // constructor; without one, getConstructor throws and the catch logs the frame as
            // failed.
            packetClass.getConstructor().newInstance().handleReceive(this, json.get("data"))
        } catch (e: Exception) {
            logger.error("Failed to handle a packet from the Mantle app", e)
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Answering with code 1000 completes the closing handshake, after which OkHttp calls
        // onClosed.
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        handleClose(webSocket)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        logger.debug("Connection to the Mantle app failed", t)
        handleClose(webSocket)
    }

    private fun handleClose(webSocket: WebSocket) {
        // Clearing webSocket below makes any later callback for the same socket return here, so
        // one socket schedules at most one reconnect.
        if (webSocket !== this.webSocket) return
        isOpen = false
        this.webSocket = null
        LocalConnectionManager.handleClose()
    }

    companion object {
        val packetTypes: Map<String, Class<out BasePacket>> = mapOf(
            "auth" to AuthPacket::class.java,
            "notification" to NotificationPacket::class.java,
            "action" to ActionPacket::class.java
        )
    }
}
