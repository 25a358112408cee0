/*
 * Drives the mod's screens through ConsoleGame commands and checks them against the text and image
 * lines that "render" prints. find parses those lines and returns the centre of a match; click
 * renders, finds the match and sends a click, move or press there; components walks every Elementa
 * window's tree for components of one type. Each test class starts its own game.
 * ScreensStoreWardrobeTest runs in order and carries gem counts, owned items and open screens from
 * one test to the next.
 */
package gg.fenredex.mod.test

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mojang.authlib.GameProfile
import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.Window
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.PlayerComponent
import gg.fenredex.mod.client.gui.components.StatusIndicatorComponent
import gg.fenredex.mod.client.gui.extensions.StartupPopupExtension
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import net.minecraft.class_310
import net.minecraft.class_320
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*
import standin.api.ApiServer
import standin.app.AppServer
import standin.game.ConsoleGame
import standin.loader.Loader
import java.net.ServerSocket
import java.util.UUID

/**
 * Returns the console output of the command.
 */
private fun game(line: String) = ConsoleGame.command(line)
/**
 * A tick before rendering lets state changed by background work show in the printed frame.
 */
private fun render() = game("tick").let { game("render") }

// Centre of the n-th text or image drawn whose content holds `what`, as `render` prints it
private fun find(out: String, what: String, n: Int = 0) =
    Regex("""(?m)^(?:text|image) "([^"]*)" at ([\d.-]+),([\d.-]+) size ([\d.]+)x([\d.]+)""").findAll(out)
        .filter { what in it.groupValues[1] }.drop(n).firstOrNull()
        ?.destructured?.let { (_, x, y, w, h) -> "${x.toFloat() + w.toFloat() / 2} ${y.toFloat() + h.toFloat() / 2}" }

/**
 * Fails the test with the searched text when nothing matching is drawn. The command parameter lets
 * the same lookup send "move" or "press".
 */
private fun click(what: String, n: Int = 0, command: String = "click") =
    game("$command ${find(render(), what, n) ?: error("$what is not drawn")}")

private fun <T : UIComponent> components(type: Class<T>): List<T> {
    fun all(c: UIComponent): List<UIComponent> = listOf(c) + c.children.flatMap(::all)
    // Copies the window list while holding its lock, then flattens each tree; all() includes the
    // root itself.
    return synchronized(Window.windows) { Window.windows.toList() }.flatMap(::all).filterIsInstance(type)
}

/**
 * Later tests rely on the gems, owned items and screens left by earlier ones.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class ScreensStoreWardrobeTest {
    companion object {
        lateinit var api: ApiServer
        val steve get() = api.find("Steve")!!

        @BeforeAll @JvmStatic fun start() {
            api = Gate.startGame()
            // Gives Steve horns before authentication, so the wardrobe has horns to equip in test
            // 3.
            steve["owned"].asJsonArray.add(JsonObject().apply { addProperty("id", "horns"); addProperty("dateAdded", 1) })
            Gate.enter(api)
        }
    }

    @Test @Order(1)
    fun `the store on the title screen sells the rotation's items after a confirmation`() {
        game("title")
        assertTrue("official Minecraft account" in render())
        click("Store")
        // Waits until files/blank.png is drawn five times.
        assertTrue(Gate.waitFor { Regex("files/blank.png").findAll(render()).count() == 5 })
        val out = render()
        listOf("Current Gems: §f1,000", "Today on Mantle", "Ember Cape", "This week on Mantle", "Wings").forEach { assertTrue(it in out, it) }
        click("300")
        // Cancel closes the confirmation and shows the price again, with nothing bought.
        click("Cancel")
        assertTrue(Gate.waitFor { "Confirm" !in render() && find(render(), "300") != null })
        click("300")
        // Confirm is ignored for a while after it appears. Clicks at about 0 ms and 300 ms send no
        // purchase; the click after roughly another 250 ms buys.
        click("Confirm")
        Thread.sleep(300)
        click("Confirm")
        assertTrue(api.requests.none { it.startsWith("POST /store/purchase") })
        Thread.sleep(250)
        click("Confirm")
        // Gems go from 1,000 to 700, the 300 price gives way to Owned, and four items now show
        // Owned.
        assertTrue(Gate.waitFor { render().let { "Current Gems: §f700" in it && "300" !in it && Regex("Owned").findAll(it).count() == 4 } })
        assertTrue(steve["owned"].toString().contains("ember"))

        // 1200 exceeds the 700 left, so the screen shows Insufficient funds without a purchase
        // request: the count stays 1.
        click("1200")
        assertTrue(Gate.waitFor { "Insufficient funds" in render() })
        assertEquals(1, api.requests.count { it.startsWith("POST /store/purchase") })

        // An empty daily list removes the daily section, and the weekly section keeps only wings.
        api.send("spotlight_update", "global", JsonObject().apply { add("daily", JsonArray()); add("weekly", JsonArray().apply { add(api.cosmetics["wings"]) }) })
        assertTrue(Gate.waitFor { render().let { "Today on Mantle" !in it && "This week on Mantle" in it } })
        click("close.png")
        assertTrue("Wings" !in render())
    }

    @Test @Order(2)
    fun `a purchase the API refuses for want of gems is not owned`() {
        game("pause")
        // The store shows the ApiServer's new balance of 5,000.
        api.command("gems Steve 5000")
        click("Store")
        assertTrue(Gate.waitFor { "Current Gems: §f5,000" in render() })
        // Moves the pointer away and waits up to 8 s for the earlier Insufficient funds text to
        // leave.
        game("move 0 200")
        assertTrue(Gate.waitFor(8000) { "Insufficient funds" !in render() })
        // The API's gems drop to 0 after the screen has shown 5,000. The client offers the
        // purchase, and the API refuses it.
        steve.addProperty("gems", 0)
        click("1200")
        render()
        Thread.sleep(550)
        // The 550 ms pause lets Confirm accept a single click.
        click("Confirm")
        assertTrue(Gate.waitFor { render().let { "Insufficient funds" in it && "1200" in it && "Confirm" !in it } })
        assertFalse(steve["owned"].toString().contains("wings"))
    }

    @Test @Order(3)
    fun `the wardrobe previews the chosen cosmetics and saves them when closed`() {
        // Reads how many quads "render" reports for a texture, or 0 when it is not drawn.
        fun quads(out: String, texture: String) = Regex("quads mantle:$texture: (\\d+)").find(out)?.groupValues?.get(1)?.toInt() ?: 0
        game("join")
        game("pause")
        assertTrue(Gate.waitFor { quads(render(), "cosmetics/model-halo") > 0 })
        val halo = quads(render(), "cosmetics/model-halo")
        click("Wardrobe")
        var out = render()
        assertTrue("Current Gems" in out && find(out, "caret.png", 7) != null)
        // With the wardrobe open the halo is drawn twice, once on the player and once on the
        // preview.
        assertEquals(2 * halo, quads(out, "cosmetics/model-halo"))
        // model2 skips model1's halo both ways: forward to the horns, back to empty, back again to the horns
        click("caret.png", 5)
        assertTrue(Gate.waitFor { quads(render(), "cosmetics/model-horns") > 0 })
        val horns = quads(render(), "cosmetics/model-horns")
        click("caret.png", 4)
        assertEquals(0, quads(render(), "cosmetics/model-horns"))
        click("caret.png", 4)
        assertEquals(horns, quads(render(), "cosmetics/model-horns"))
        // model1 forward: past the halo only the horns are left, and model2 holds them, so the slot empties
        click("caret.png", 3)
        assertEquals(halo, quads(render(), "cosmetics/model-halo"))

        // A single PlayerComponent holds the preview.
        val preview = components(PlayerComponent::class.java).single()
        val rotation = PlayerComponent::class.java.getDeclaredField("rotationHorizontal").apply { isAccessible = true }
        val x = preview.getLeft() + preview.getWidth() / 2
        val y = preview.getTop() + preview.getHeight() / 2
        game("press $x $y")
        game("move ${x + 30} $y")
        render()
        game("release ${x + 30} $y")
        // Dragging 30 px across the preview sets rotationHorizontal to 20.
        assertEquals(20f, rotation.getFloat(preview))

        click("close.png")
        assertTrue(Gate.waitFor { "horns" in steve["equipped"].toString() })
        // Closing saves only the cape and model2. model1 was emptied, so the halo is no longer
        // drawn on the player.
        assertEquals("""[{"slot":"cape","id":"frost"},{"slot":"model2","id":"horns"}]""", steve["equipped"].toString())
        out = render()
        assertTrue(quads(out, "cosmetics/model-horns") == horns && quads(out, "cosmetics/model-halo") == 0 && "Current Gems" !in out, out)
    }

    @Test @Order(4)
    fun `Mod Menu's config screen is the store, and closing the store closes it`() {
        game("close")
        game("move 0 0")
        assertTrue(Gate.waitFor(10_000) { "close.png" !in render() }, render()) // notifications of earlier tests have left
        // Opens the config screen that Mod Menu uses, and it shows the store's weekly section.
        game("config")
        assertTrue("This week on Mantle" in render())
        click("close.png")
        assertFalse("Current Gems" in render())
    }
}

/**
 * Uses a fresh game and stops its ApiServer at the end.
 */
class ScreensNotificationsTest {
    @Test
    fun `notifications slide in, queue beyond three, and leave by time, close, swipe or click`() {
        val api = Gate.startGame()
        Gate.enter(api)
        game("close")
        assertTrue(Gate.waitFor { api.requests.any { it.startsWith("POST /listener/subscribe") } })
        // Sends three notifications, the first with a link, and waits for each title to be drawn.
        listOf("One | first | https://example.com/one", "Two | second", "Three | third").forEach {
            api.command("notify Steve $it")
            assertTrue(Gate.waitFor { it.substringBefore(" |") in render() })
        }
        api.command("notify Steve Four | fourth")
        // With three on screen, the fourth is not shown within 1.2 s.
        assertFalse(Gate.waitFor(1200) { "§lFour" in render() })
        // The first notification's title is drawn at 238,11.
        assertEquals("238.0,11.0", Regex("""§lOne" at ([\d.,]+)""").find(render())!!.groupValues[1])

        // Clicking the first notification opens its link and removes it, which frees a slot for
        // Four.
        assertTrue("[UDesktop] Opening https://example.com/one" in click("first"))
        assertTrue(Gate.waitFor { render().let { "§lOne" !in it && "§lFour" in it } })
        // Closes the next one, Two, with its close image.
        click("close.png", 0)
        assertTrue(Gate.waitFor { "§lTwo" !in render() })
        click("third", command = "press")
        // Keeps the y centre of "third" and moves x to 420, so press, move and release make a
        // sideways drag.
        val swiped = "420 ${find(render(), "third")!!.substringAfter(' ')}"
        game("move $swiped")
        render()
        game("release $swiped")
        assertTrue(Gate.waitFor { "§lThree" !in render() })

        NotificationManager.push(Notification("Short", "brief", 300))
        // The notification slides in until its centre x reaches 315.
        assertTrue(Gate.waitFor { find(render(), "brief")?.startsWith("315.0 ") == true })
        game("move ${find(render(), "brief")}")
        // While the pointer is over it, it stays longer than 1 s; after the pointer leaves, it
        // goes within 3 s.
        assertFalse(Gate.waitFor(1000) { "brief" !in render() })
        game("move 0 0")
        assertTrue(Gate.waitFor(3000) { "brief" !in render() })
        api.stop()
    }
}

class ScreensIndicatorsTest {
    @Test
    fun `the indicators show the app's state with its tooltip, and the server's only while disconnected`() {
        // Takes a free port and closes it, so nothing listens there until AppServer starts on it.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("mantle.localport", "$port")
        val api = Gate.startGame()
        game("title")
        // Before Gate.enter the connection-lost image is drawn.
        assertTrue(Gate.waitFor { "connection_lost.png" in render() })
        val app = components(StatusIndicatorComponent::class.java).first()
        val color = { app.children[0].color }
        // The app indicator uses the highlight colour while no app answers.
        assertEquals(MantlePalette.highlight, color())
        click("logo.png", command = "move")
        assertTrue("Mantle is not running in the background." in render())
        game("move 200 200")
        assertTrue("Mantle is not running" !in render())
        // After a click on the logo, the tooltip stays even when the pointer moves away.
        click("logo.png")
        game("move 200 200")
        assertTrue("Mantle is not running in the background." in render())

        Gate.enter(api)
        assertTrue(Gate.waitFor { "connection_lost.png" !in render() })
        // Once an app listens on the port, the indicator turns to the primary colour within 8 s.
        val desktop = AppServer.start(port)
        assertTrue(Gate.waitFor(8000) { render(); color() == MantlePalette.primary })
        click("logo.png", command = "move")
        assertTrue("Mantle is running in the background." in render())
        game("pause")
        assertTrue("logo.png" in render())
        // Stopping the ApiServer brings back the connection-lost image.
        api.stop()
        assertTrue(Gate.waitFor { "connection_lost.png" in render() })
        desktop.stop()
    }
}

class ScreensStartupPopupTest {
    @Test
    fun `the startup popup offers the app to a premium account until the app connects`() {
        // The properties are set directly rather than through Gate.startGame, because class_310
        // has to be built with the test's class_320 before Loader.initializeClient runs.
        val port = ServerSocket(0).use { it.localPort }
        val api = ApiServer.start()
        System.setProperty("mantle.localport", "$port")
        System.setProperty("mantle.baseurl", "http://localhost:${api.port}")
        System.setProperty("mantle.sessionserver", "http://localhost:${api.port}")
        // The test's own premium profile (a version 4 UUID), seen by the mod when it initialises
        val profile = GameProfile(UUID.randomUUID(), "Steve")
        class_310(object : class_320("Steve") { override fun method_1677() = profile })
        Loader.initializeClient()
        ConsoleGame.start("Steve")
        Gate.enter(api)
        game("title")
        val text = "No Orbit App?"
        // Waits for the popup and for its centre x to be under 330.
        assertTrue(Gate.waitFor { render().let { text in it && find(it, text)!!.substringBefore(' ').toFloat() < 330 } })
        assertTrue("[UDesktop] Opening https://orbit.example/download" in click(text))
        // Closing the popup keeps it away on the next title screen.
        click("close.png")
        assertTrue(Gate.waitFor { text !in render() })
        game("title")
        assertFalse(text in render())

        // Clearing the dismissed flag shows the popup again.
        StartupPopupExtension.isPopupDismissed = false
        game("title")
        assertTrue(text in render())
        val app = AppServer.start(port)
        // Once an app listens on the mod's local port, the popup goes within 8 s.
        assertTrue(Gate.waitFor(8000) { text !in render() })
        app.stop()
        api.stop()
    }
}
