/*
 * Checks that game actions, driven as ConsoleGame commands, reach the statistics body the mod
 * posts to the local ApiServer, and covers key binds and the copied debug info. boot starts one
 * game for every test: startGame points the mod at the ApiServer's port, enter passes the licence
 * gate, and a second player, Alex, joins. sent() forces a send and reads the newest body from
 * api.stats, whose entries pair a uuid with a body. Tests that read statistics send once first, so
 * they start from an empty batch. They also put gamemodes back to survival, because all tests
 * share this game.
 */
package gg.fenredex.mod.test

import com.google.gson.JsonObject
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.ItemPickupEvent
import gg.fenredex.mod.client.keybindings.KeyBind
import gg.fenredex.mod.client.keybindings.KeyBindManager
import gg.fenredex.mod.client.keybindings.KeyBindType
import gg.fenredex.mod.client.statistics.StatisticsManager
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import standin.api.ApiServer
import standin.game.ConsoleGame

class GameEventsTest {
    companion object {
        lateinit var api: ApiServer

        @JvmStatic
        @BeforeAll
        fun boot() {
            // startGame sets the base URL and session server properties before the game starts, so
            // it has to run before Gate.enter, which needs the user that api.find returns.
            api = Gate.startGame("Steve")
            Gate.enter(api)
            // This entry's address is what the expected body reports as serverName.
            class_310.method_1551().currentServerEntry = class_642("Minecraft Server", "play.example.net")
            // Alex is the other player that the pvp kill and the creative-player checks need.
            c("join Alex")
        }

        /**
         * Returns the command's console output; the debug-info test reads the clipboard through
         * it.
         */
        fun c(line: String) = ConsoleGame.command(line)
        /**
         * A getter, so each use reads the current client again rather than one captured at class
         * load.
         */
        val mc: class_310 get() = class_310.method_1551()

        // The next /stats body, sent by the method the 30 s timer calls
        fun sent(): JsonObject {
            StatisticsManager.sendStatistics()
            // last() is the body this call just posted, as long as the send did not throw.
            return api.stats.last().second.asJsonObject
        }
    }

    @Test
    fun gameEventsReachTheNextStatistics() {
        // Empties the batch, so only the events below appear in the body.
        StatisticsManager.sendStatistics()
        // Alex stays creative until the body is read, and the body still lists every event.
        c("gamemode Alex creative")
        c("pickup diamond_sword")
        // method_7974(61) takes the held sword from 1561 to 1500, as the kill and drop entries
        // show. The pickup entry was recorded before this line, so it keeps 1561 and no
        // enchantments.
        mc.field_1724!!.method_6047().apply { method_7974(61); method_7978(class_2378.field_11160.method_10223(class_2960("sharpness"))!!, 3) }
        // "kill Alex" fills pvpKill and the two mobs fill pveKill. "drop all" gives a stone drop
        // of 66, next to the sword dropped by "drop".
        listOf("kill Alex", "kill zombie", "kill ender_dragon", "drop", "place stone", "break dirt", "pickup stone 3", "drop all").forEach(::c)
        // secondsAgo depends on how long the commands took, so 0 to 2 become 0. The \b leaves a
        // value such as 12 alone, because "1" followed by "2" has no word boundary.
        val body = sent().toString().replace(Regex("\"secondsAgo\":[0-2]\\b"), "\"secondsAgo\":0")
        // Puts Alex back to survival, which the debug-info test expects when it starts.
        c("gamemode Alex survival")
        val sword = """{"type":"diamond_sword","durability":1500,"enchantments":[{"type":"sharpness","level":3}]}"""
        // The body is compared as one string, so the order of keys and of entries inside each
        // array is part of the check.
        assertEquals("""{"serverName":"play.example.net","minecraftVersion":"1.16.5",""" +
            """"pickup":[{"type":"diamond_sword","amount":1,"durability":1561,"enchantments":[],"secondsAgo":0},{"type":"stone","amount":3,"durability":0,"enchantments":[],"secondsAgo":0}],""" +
            """"pvpKill":[{"weapon":$sword,"player":{"uuid":"36532b5e-c442-3dbb-a24c-c7e55d0f979a","name":"Alex"},"secondsAgo":0}],""" +
            """"pveKill":[{"weapon":$sword,"entity":{"type":"zombie"},"secondsAgo":0},{"weapon":$sword,"entity":{"type":"ender_dragon"},"secondsAgo":0}],""" +
            """"drop":[{"type":"diamond_sword","amount":1,"durability":1500,"enchantments":[{"type":"sharpness","level":3}],"secondsAgo":0},""" +
            """{"type":"stone","amount":66,"durability":0,"enchantments":[],"secondsAgo":0,"c":["36532b5e-c442-3dbb-a24c-c7e55d0f979a"]}],""" +
            """"build":[{"type":"stone","secondsAgo":0}],"mine":[{"type":"dirt","secondsAgo":0}]}""", body)
    }

    @Test
    fun aFailedSendKeepsItsStatisticsForTheNext() {
        // Clears anything queued, so the next body holds only the dirt break.
        StatisticsManager.sendStatistics()
        c("break dirt")
        val jwt = AuthenticationManager.jwt
        // With no jwt the send throws NullPointerException. The dirt entry queued before it must
        // still be in the next successful send.
        AuthenticationManager.jwt = null
        assertThrows<NullPointerException> { StatisticsManager.sendStatistics() }
        // Restores the token, so later sends in the shared game succeed.
        AuthenticationManager.jwt = jwt
        assertEquals(listOf("dirt"), sent()["mine"].asJsonArray.map { it.asJsonObject["type"].asString })
    }

    @Test
    fun creativePlayersAreNamedInTheDebugInfo() {
        c("gamemode Alex creative")
        c("pause")
        // Ctrl+Shift+M copies the debug info, and "clipboard" returns it. Steve is survival here
        // but Alex is creative, so the text says YES.
        c("key m ctrl shift")
        val withCreative = c("clipboard")
        c("gamemode Alex survival")
        c("gamemode Steve creative")
        // Now only Steve is creative, and the text says NO: the player's own gamemode does not
        // count as being with creative players.
        c("key m ctrl shift")
        val selfCreative = c("clipboard")
        c("gamemode Steve survival")
        c("close")
        assertTrue("**Gamemode:** Survival\n**Is with Creative Players:** `YES`" in withCreative, withCreative)
        assertTrue("**Gamemode:** Creative\n**Is with Creative Players:** `NO`" in selfCreative, selfCreative)
    }

    @Test
    fun keyBindsRunWhenTheirKeyIsReleased() {
        var keys = 0
        var clicks = 0
        // Registration also adds a binding, under the category "Mantle", to the list that
        // KeyBindingHelper holds, as the assertion below checks.
        KeyBindManager.register(KeyBind("key.mantle.test", 75, KeyBindType.KEYBOARD) { keys++ })
        KeyBindManager.register(KeyBind("key.mantle.click", 1, KeyBindType.MOUSE) { clicks++ })
        assertTrue(KeyBindingHelper.KEY_BINDINGS.any { it.method_1431() == "key.mantle.test" && it.method_1423() == "Mantle" })
        c("close")
        c("key k")
        // A right-button press alone does not run the mouse bind; it runs on the release at the
        // next step.
        c("press 10 10 right")
        assertEquals(1 to 0, keys to clicks)
        c("release 10 10 right")
        // Neither key j nor a left click matches a bind, so the counts stay at 1 and 1.
        c("key j")
        c("click 10 10 left")
        assertEquals(1 to 1, keys to clicks)
    }

    @Test
    fun outsideItemsBadAmountsAndOthersKillsAreSkipped() {
        // Starts from an empty batch, so the key set below holds only what this test's events add.
        StatisticsManager.sendStatistics()
        // Registers a block and two items under the othermod namespace. Placing, breaking, picking
        // up and dropping them leave no build, mine or drop entries.
        val marble = class_2378.method_10230(class_2378.field_11146, class_2960("othermod:marble"), class_2248())
        class_2378.method_10230(class_2378.field_11142, class_2960("othermod:marble"), class_1747(marble))
        class_2378.method_10230(class_2378.field_11142, class_2960("othermod:ruby"), class_1792())
        listOf("place othermod:marble", "break othermod:marble", "pickup othermod:ruby 2", "drop all", "pickup diamond_sword").forEach(::c)
        // The sword given method_7974(2000) is dropped without a drop entry.
        mc.field_1724!!.method_6047().method_7974(2000)
        c("drop")
        // A pickup posted with amount -1 is not recorded.
        Mantle.eventBus.post(ItemPickupEvent(class_1799(class_2378.field_11142.method_10223(class_2960("stick")), 1), -1))
        val world = mc.field_1687!!
        // Only two of the five stones on the ground are picked up
        class_1542(world, 0.0, 64.0, 1.0, class_1799(class_2378.field_11142.method_10223(class_2960("stone")), 5)).also { world.method_2942(902, it) }
        // The packet gives 2 as the count for entity 902, which holds 5 stone, so the pickup entry
        // records 2, not 5.
        mc.networkHandler!!.method_11150(class_2775(902, mc.field_1724!!.method_5628(), 2))
        // A zombie finished by another player, then a dragon hit by us: only its dying phase counts
        val zombie = class_1642(world).also { world.method_2942(900, it) }
        zombie.method_5643(class_1282.method_5511(world.method_18456().first { it.method_7334().name == "Alex" }), zombie.method_6032())
        // The zombie died from Alex's damage source, so it gives no pveKill.
        mc.networkHandler!!.method_11093(class_2739(900, zombie.method_5841(), false))
        val dragon = class_1510(world).also { world.method_2942(901, it) }
        dragon.method_5643(class_1282.method_5511(mc.field_1724!!), 1f)
        dragon.method_6831().method_6863(class_1527.field_7069)
        dragon.method_6831().method_6863(class_1527.field_7068)
        // Entities 900 and 901 are removed before the send.
        world.method_2945(900)
        world.method_2945(901)
        val body = sent()
        // Only the pickup and pveKill categories appear; build, mine and drop are absent because
        // every event for them was skipped.
        assertEquals(setOf("serverName", "minecraftVersion", "pickup", "pveKill"), body.keySet())
        assertEquals(listOf("diamond_sword" to 1, "stone" to 2), body["pickup"].asJsonArray.map { it.asJsonObject.let { o -> o["type"].asString to o["amount"].asInt } })
        assertEquals(listOf("ender_dragon"), body["pveKill"].asJsonArray.map { it.asJsonObject["entity"].asJsonObject["type"].asString })
    }
}
