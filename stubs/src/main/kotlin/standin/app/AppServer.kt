// Stand-in for the Mantle desktop app: a WebSocket server on localhost exchanging {"type", "data"} JSON frames with the mod.
package standin.app

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * Runs a WebSocket server on localhost that keeps and prints each incoming JSON frame that has a
 * "type" field, and turns console lines of the form "notify TITLE | MESSAGE" into notification
 * frames broadcast to every open connection. start() blocks on a latch until onStart or a
 * server-level onError fires, then rethrows any startup error.
 */
class AppServer private constructor(port: Int) : WebSocketServer(InetSocketAddress("localhost", port)) {
    private val started = CountDownLatch(1)
    private var failure: Exception? = null
    val received = CopyOnWriteArrayList<JsonObject>()

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) = println("connected: ${conn.remoteSocketAddress}")

    override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) = println("disconnected: ${conn.remoteSocketAddress} ($code)")

    override fun onError(conn: WebSocket?, ex: Exception) {
        println("error: $ex")
        if (conn == null) failure = ex.also { started.countDown() }
    }

    override fun onMessage(conn: WebSocket, message: String) {
        val packet = runCatching { JsonParser.parseString(message).asJsonObject }.getOrNull()
        if (packet == null || !packet.has("type")) return println("invalid frame: $message")
        received += packet
        println("packet ${packet["type"].asString}: ${packet["data"]}")
    }

    fun command(line: String) {
        val words = line.trim().split(Regex("\\s+"), limit = 2)
        if (words[0] != "notify" || words.size < 2 || !words[1].contains('|')) return println("commands: notify TITLE | MESSAGE")
        val (title, message) = words[1].split('|', limit = 2).map { it.trim() }
        val data = JsonObject().apply { addProperty("title", title); addProperty("message", message); addProperty("duration", 5000) }
        val frame = JsonObject().apply { addProperty("type", "notification"); add("data", data) }.toString()
        broadcast(frame)
        println("notification sent to ${connections.size} connection(s)")
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = System.getProperty("mantle.localport")?.toIntOrNull() ?: 47318): AppServer =
            AppServer(port).apply {
                isReuseAddr = true
                this.start()
                started.await()
                failure?.let { throw it }
            }

        @JvmStatic
        fun main(args: Array<String>) {
            val app = args.firstOrNull()?.let { start(it.toInt()) } ?: start()
            println("Mantle app stand-in on ws://localhost:${app.port}")
            generateSequence(::readLine).forEach(app::command)
        }
    }
}
