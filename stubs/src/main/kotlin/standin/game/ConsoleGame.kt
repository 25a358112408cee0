// Console stand-in for the Minecraft 1.16.5 client: typed commands drive the stand-in game as a player's input would.
package standin.game

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property
import com.mojang.blaze3d.systems.RenderSystem
import com.terraformersmc.modmenu.api.ModMenuApi
import gg.essential.elementa.components.Window
import gg.essential.universal.UDesktop
import gg.essential.universal.UMouse
import gg.essential.universal.UResolution
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.networking.v1.PacketSender
import net.minecraft.*
import standin.loader.Loader
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.Base64
import java.util.UUID
import kotlin.system.exitProcess

/**
 * Reads commands from standard input, or through command() when called directly, and turns each
 * one into calls on the game client: opening screens, joining a world with extra players, ticking,
 * rendering, mouse and key events, placing and breaking blocks, picking up items and killing
 * entities. start() must run before any command, because run() reads the lateinit client; start()
 * builds that client, copies the window size into UResolution and initializes the loader's client
 * entrypoints. command() points System.out at a buffer for the length of one command and returns
 * what it caught, including "error:" lines, while stack traces still go to System.err. render()
 * prints each Elementa window's frame in the order screen, HUD, then players, and then prints the
 * recorded quads.
 */
object ConsoleGame {
    private lateinit var client: class_310
    private var nextEntityId = 1
    private val keys = mapOf("escape" to 256, "esc" to 256, "enter" to 257, "tab" to 258, "backspace" to 259, "space" to 32,
        "right" to 262, "left" to 263, "down" to 264, "up" to 265)
    private val buttons = listOf("left", "right", "middle")

    @JvmStatic
    fun main(args: Array<String>) {
        val at = args.indexOf("--username")
        start(if (at >= 0 && at + 1 < args.size) args[at + 1] else "Player")
        while (true) {
            val line = readLine()?.trim() ?: break
            if (line == "quit") break
            if (line.isNotEmpty()) print(command(line))
            System.out.flush()
        }
        exitProcess(0)
    }

    @JvmStatic
    @Synchronized
    fun start(username: String) {
        if (::client.isInitialized) return
        client = class_310(class_320(username))
        val window = client.method_22683()
        UResolution.scaledWidth = window.method_4486()
        UResolution.scaledHeight = window.method_4502()
        UResolution.setScaleFactor(window.method_4495())
        Loader.initializeClient()
        class_1088(object : class_3300 {})
    }

    @JvmStatic
    @Synchronized
    fun command(line: String): String {
        val buffer = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(buffer, true, Charsets.UTF_8))
        val words = line.trim().split(Regex("\\s+"))
        try {
            run(words[0], words.drop(1))
        } catch (e: Throwable) {
            say("error: $e")
            e.printStackTrace()
        } finally {
            System.setOut(console)
        }
        return buffer.toString(Charsets.UTF_8)
    }

    private fun say(text: Any?) = println(text)

    private fun run(name: String, args: List<String>) {
        val window = client.method_22683()
        when (name) {
            "title" -> client.method_1507(class_442())
            "pause" -> client.method_1507(class_433(true))
            "close" -> client.method_1507(null)
            "config" -> client.method_1507((Loader.entrypoints("modmenu")[0] as ModMenuApi).getModConfigScreenFactory().create(client.field_1755))
            "join" -> join(args)
            "leave" -> leave()
            "gamemode" -> gameMode(args[0], args[1])
            "tick" -> repeat(args.firstOrNull()?.toInt() ?: 1) { client.method_1574() }
            "render" -> render()
            "move" -> move(args[0].toDouble(), args[1].toDouble())
            "click", "press", "release" -> {
                move(args[0].toDouble(), args[1].toDouble())
                val button = args.getOrNull(2)?.let { buttons.indexOf(it).takeIf { i -> i >= 0 } ?: it.toInt() } ?: 0
                if (name != "release") client.field_1729.method_1601(window.method_4490(), button, 1, 0)
                if (name != "press") client.field_1729.method_1601(window.method_4490(), button, 0, 0)
            }
            "scroll" -> client.field_1729.method_1598(window.method_4490(), 0.0, args[0].toDouble())
            "key" -> key(args[0], args.drop(1))
            "place" -> place(args[0])
            "break" -> breakBlock(args[0])
            "pickup" -> pickup(args[0], args.getOrNull(1)?.toInt() ?: 1)
            "drop" -> inWorld { _, _, player -> player.method_7290(args.firstOrNull() == "all") }
            "kill" -> kill(args[0])
            "focus" -> client.windowFocused = args[0] == "on"
            "clipboard" -> say(UDesktop.getClipboardString().trimEnd())
            "wait" -> {
                Thread.sleep(args[0].toLong())
                client.runTasks()
            }
            else -> say("unknown command: $name")
        }
    }

    private fun join(names: List<String>) {
        if (client.field_1687 == null) {
            val world = class_638()
            val handler = class_634(client)
            val player = class_746(world, client.method_1548().method_1677())
            client.field_1687 = world
            client.networkHandler = handler
            client.field_1761 = class_636(client)
            client.field_1724 = player
            spawn(world, player, 0.0)
            handler.addPlayerListEntry(class_640(player.method_7334(), class_1934.field_9215))
            client.method_1507(null)
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, object : PacketSender {}, client)
        }
        val world = client.field_1687!!
        for (entry in names) {
            val name = entry.substringBefore('=')
            if (world.method_18456().any { it.method_7334().name == name }) continue
            val uuid = if ('=' in entry) UUID.fromString(entry.substringAfter('=')) else offlineUuid(name)
            val profile = GameProfile(uuid, name)
            val textures = """{"profileId":"${uuid.toString().replace("-", "")}","profileName":"$name"}"""
            profile.properties.put("textures", Property("textures", Base64.getEncoder().encodeToString(textures.toByteArray()), null))
            spawn(world, class_745(world, profile), 2.0 * world.method_18456().size)
            client.networkHandler!!.addPlayerListEntry(class_640(profile, class_1934.field_9215))
        }
    }

    private fun offlineUuid(name: String) = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())

    private fun spawn(world: class_638, entity: class_1297, x: Double) {
        entity.x = x
        entity.y = 64.0
        world.method_2942(nextEntityId++, entity)
    }

    private fun leave() {
        val handler = client.networkHandler ?: return say("not in a world")
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client)
        client.field_1687 = null
        client.field_1724 = null
        client.field_1761 = null
        client.networkHandler = null
    }

    private fun gameMode(name: String, mode: String) {
        val entry = client.networkHandler?.method_2880()?.firstOrNull { it.method_2966().name == name } ?: return say("no such player: $name")
        entry.gameMode = class_1934.values().firstOrNull { it.method_8381() == mode && mode.isNotEmpty() } ?: return say("unknown game mode: $mode")
    }

    private fun render() {
        RenderSystem.replayQueue()
        val matrices = class_4587()
        val consumers = client.entityVertexConsumers
        val scale = client.method_22683().method_4495()
        val windows = synchronized(Window.windows) { Window.windows.toList() }
        windows.forEach { it.frame.clear() }
        consumers.method_22993()
        val drawn = mutableListOf<Window>()
        fun collect() = drawn.addAll(windows.filter { it.frame.isNotEmpty() && it !in drawn }
            .sortedWith(compareBy({ it.frame[0].y }, { it.frame[0].x })))
        client.field_1755?.method_25394(matrices, (client.field_1729.method_1603() / scale).toInt(), (client.field_1729.method_1604() / scale).toInt(), 0f)
        collect()
        client.field_1705.method_1753(matrices, 0f)
        collect()
        client.field_1687?.method_18456()?.forEach {
            client.method_1561().method_3954(it, it.x, it.y, it.z, it.field_6031, 0f, matrices, consumers, 15728880)
        }
        collect()
        drawn.forEach { window -> window.frame.toList().forEach(::say) }
        consumers.drawnQuads.forEach { (texture, quads) -> say("quads $texture: $quads") }
    }

    private fun move(x: Double, y: Double) {
        val window = client.method_22683()
        UMouse.Scaled.x = x
        UMouse.Scaled.y = y
        client.field_1729.method_1600(window.method_4490(), x * window.method_4495(), y * window.method_4495())
    }

    private fun key(name: String, modifiers: List<String>) {
        val code = keys[name.lowercase()] ?: name.singleOrNull()?.uppercaseChar()?.takeIf { it in 'A'..'Z' || it in '0'..'9' }?.code
            ?: return say("unknown key: $name")
        val mods = (if ("shift" in modifiers) 1 else 0) or (if ("ctrl" in modifiers) 2 else 0) or (if ("alt" in modifiers) 4 else 0)
        val handle = client.method_22683().method_4490()
        client.field_1774.method_1466(handle, code, 0, 1, mods)
        if (mods and 6 == 0 && (code == 32 || name.length == 1)) {
            client.field_1774.method_1457(handle, if (code == 32) 32 else (if (mods == 1) name.uppercase() else name.lowercase())[0].code, mods)
        }
        client.field_1774.method_1466(handle, code, 0, 0, mods)
    }

    private inline fun inWorld(block: (class_638, class_634, class_746) -> Unit) {
        val world = client.field_1687 ?: return say("not in a world")
        block(world, client.networkHandler!!, client.field_1724!!)
    }

    private fun <T> lookup(registry: class_2378<T>, name: String): T? =
        class_2960(name).takeIf { it in registry.method_10235() && it.method_12832() != "air" }?.let(registry::method_10223)

    private fun place(name: String): Unit = inWorld { world, _, player ->
        val item = lookup(class_2378.field_11142, name) as? class_1747 ?: return say("unknown block: $name")
        if (player.method_6047().method_7909() != item) player.method_6122(class_1268.field_5808, class_1799(item, 64))
        var y = 63
        while (!world.method_8320(class_2338(0, y + 1, 2)).method_26215()) y++
        client.field_1761!!.method_2896(player, world, class_1268.field_5808, class_3965(class_2338(0, y, 2), class_2350.field_11036))
    }

    private fun breakBlock(name: String): Unit = inWorld { world, _, _ ->
        val block = lookup(class_2378.field_11146, name) ?: return say("unknown block: $name")
        val pos = class_2338(0, 63, 3)
        world.method_8501(pos, block.method_9564())
        client.field_1761!!.method_2899(pos)
    }

    private fun pickup(name: String, count: Int): Unit = inWorld { world, handler, player ->
        val item = lookup(class_2378.field_11142, name) ?: return say("unknown item: $name")
        val entity = class_1542(world, player.x, player.y, player.z + 1, class_1799(item, count))
        spawn(world, entity, player.x)
        handler.method_11150(class_2775(entity.method_5628(), player.method_5628(), count))
        val hand = player.method_6047()
        if (hand.method_7960()) player.method_6122(class_1268.field_5808, class_1799(item, count))
        else if (hand.method_7909() == item) hand.method_7933(count)
    }

    private fun kill(name: String): Unit = inWorld { world, handler, player ->
        val target: class_1309 = world.method_18456().firstOrNull { it.method_7334().name == name } ?: when (name) {
            "zombie" -> class_1642(world)
            "ender_dragon" -> class_1510(world)
            else -> return say("unknown entity: $name")
        }.also { spawn(world, it, 4.0) }
        target.method_5643(class_1282.method_5511(player), target.method_6032() - if (target is class_1510) 1f else 0f)
        handler.method_11093(class_2739(target.method_5628(), target.method_5841(), false))
        if (target is class_1510) target.method_6831().method_6863(class_1527.field_7068)
        if (target is class_1657) target.method_6033(20f) else world.method_2945(target.method_5628())
    }
}
