/*
 * Drives the mod's local app link end to end against a test app server on a free port. It checks
 * that the link stays down until the game is entered, then sends one auth packet carrying the
 * player's token, and that an app notification is drawn in game. While the game is unfocused,
 * notifications and actions should go to the app as packets. After the app stops and restarts on
 * the same port, the link must reconnect.
 */
package gg.fenredex.mod.test

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationAction
import gg.fenredex.mod.client.notifications.NotificationManager
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import standin.app.AppServer
import standin.game.ConsoleGame
import java.net.ServerSocket

class AppLinkTest {
    /**
     * A test action of type open_app whose data is serialized as a JSON string, so the packet for
     * store reads {"type":"open_app","data":"store"}; running it does nothing.
     */
    private class OpenAppAction(data: String? = null) : NotificationAction<String?>("open_app", data) {
        override val serializedData: JsonElement? get() = data?.let(::JsonPrimitive)
        override fun deserialize(data: JsonElement?) = data?.asString
        override fun withData(data: Any?) = OpenAppAction(data as String?)
        override fun run() = Unit
    }

    private fun AppServer.packets(type: String) = received.filter { it["type"].asString == type }.map { it["data"].asJsonObject }

    @Test
    fun `the desktop app link authenticates, carries notifications and actions, and reconnects`() {
        // Binds port 0 to obtain a free port, then closes the socket so that AppServer can bind
        // it.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("mantle.localport", "$port")
        var app = AppServer.start(port)
        val api = Gate.startGame()
        // The link must not come up before Gate.enter, even though the app is already listening.
        assertFalse(Gate.waitFor(300) { LocalConnectionManager.isConnected() })
        Gate.enter(api)
        val token = Gate.token(api.find("Steve")!!["uuid"].asString)
        assertTrue(Gate.waitFor { LocalConnectionManager.isConnected() && app.packets("auth").isNotEmpty() })
        assertEquals(token, app.packets("auth").single()["token"].asString)

        app.command("notify From the app | Hello there")
        assertTrue(Gate.waitFor { "From the app" in ConsoleGame.command("render") })

        ConsoleGame.command("focus off")
        NotificationManager.push(Notification("Away", "While unfocused"))
        NotificationManager.run(OpenAppAction("store"))
        assertTrue(Gate.waitFor { app.packets("notification").any { it["title"].asString == "Away" } && app.packets("action").isNotEmpty() })
        assertEquals("""{"type":"open_app","data":"store"}""", app.packets("action").single().toString())
        assertFalse("Away" in ConsoleGame.command("render"))

        app.stop()
        assertTrue(Gate.waitFor { !LocalConnectionManager.isConnected() })
        // Sent while closed: dropped, never delivered later
        NotificationManager.push(Notification("Lost", "While closed"))
        app = AppServer.start(port)
        assertTrue(Gate.waitFor(15000) { LocalConnectionManager.isConnected() && app.packets("auth").isNotEmpty() })
        // This is checked on the restarted server after reconnecting, so it covers what was pushed
        // during the outage.
        assertTrue(app.packets("notification").isEmpty())
        app.stop()
        api.stop()
    }
}
