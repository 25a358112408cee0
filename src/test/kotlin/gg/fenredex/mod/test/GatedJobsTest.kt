/*
 * Ordered tests that follow the mod's background jobs after authentication: store, wallet and
 * wardrobe fetches, purchases, the event stream, player lookups, statistics and the heartbeat.
 * start sets the tester property and starts the game. It waits for the session manager to queue
 * subscriptions and records their event names before Gate.enter opens the stream. Listeners on the
 * event bus collect the four update event types into events, which tests clear before the part
 * they check. sent() pushes a stream event through the ApiServer, retrying until exactly one
 * subscriber takes it. Later tests depend on state left by earlier ones, such as gem counts,
 * cached wardrobe items and the cancelled statistics job.
 */
package gg.fenredex.mod.test

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dev.deftu.eventbus.on
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.events.SpotlightUpdateEvent
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.statistics.StatisticsManager
import gg.fenredex.mod.client.user.StoreManager
import gg.fenredex.mod.client.user.StoreManager.PurchaseResult
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.utils.TesterEnvironment
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import standin.api.ApiServer
import standin.game.ConsoleGame
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The order matters. Test 3 expects wings cached by test 2. Test 5 ends with "leave", which
 * cancels the statistics job.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class GatedJobsTest {
    companion object {
        lateinit var api: ApiServer
        lateinit var steve: String
        /**
         * A copy-on-write list lets listeners append while a test iterates or filters it.
         */
        val events = CopyOnWriteArrayList<Any>()
        lateinit var queuedBeforeOpen: List<String>

        @JvmStatic
        @BeforeAll
        fun start() {
            // Set before startGame, so the mod runs in tester mode from the start; test 6 reads
            // the tester log file.
            System.setProperty("mantle.tester", "true")
            api = Gate.startGame()
            steve = api.find("Steve")!!["uuid"].asString
            with(Mantle.eventBus) {
                on<UserUpdateEvent> { events += it }
                on<WalletUpdateEvent> { events += it }
                on<WardrobeUpdateEvent> { events += it }
                on<SpotlightUpdateEvent> { events += it }
            }
            // Subscriptions made before authentication wait in queuedSubscriptions. This snapshot
            // lets test 2 check they were queued and later sent, leaving the queue empty.
            Gate.waitFor { ServerSessionManager.queuedSubscriptions.isNotEmpty() }
            queuedBeforeOpen = ServerSessionManager.queuedSubscriptions.map { it.second.event }
            Gate.enter(api)
        }

        fun json(text: String): JsonElement = JsonParser.parseString(text)
        /**
         * Builds a wallet payload such as {"gems":1000}.
         */
        fun gems(n: Int) = JsonObject().apply { addProperty("gems", n) }
        // Sends once the stand-in has the subscription (a send reaches no stream before it)
        fun sent(event: String, data: JsonElement, key: String = steve) = assertTrue(Gate.waitFor { api.send(event, key, data) == 1 }, event)
    }

    @Test
    @Order(1)
    fun `wallet, wardrobe and store are fetched after AuthEvent and a purchase comes back over the stream`() {
        // After AuthEvent, the store's daily items and the wardrobe's models arrive without any
        // call from the test.
        assertTrue(Gate.waitFor { StoreManager.dailyItems.map { it.id } == listOf("ember", "horns") && WardrobeCacheManager.cachedModels.map { it.id } == listOf("halo") })
        assertEquals(1000, WalletManager.getWallet().gems)
        // A successful send proves the wallet and wardrobe subscriptions are open. Resending the
        // same values keeps the state as it was.
        sent("user_wallet_update", gems(1000))
        sent("user_wardrobe_update", api.wardrobe(api.find("Steve")!!))

        // Buys horns, dailyItems[1]. The wallet falls from 1000 to 750, and horns is cached once
        // the updates come back over the stream.
        assertEquals(PurchaseResult.BOUGHT, runBlocking { StoreManager.makePurchase(StoreManager.dailyItems[1]) })
        assertTrue(Gate.waitFor { WalletManager.getWallet().gems == 750 && WardrobeCacheManager.isCached("horns") })
        // Short of gems (402): nothing changes
        val wings = StoreManager.weeklyItems.first { it.id == "wings" }
        assertEquals(PurchaseResult.INSUFFICIENT_FUNDS, runBlocking { StoreManager.makePurchase(wings) })
        assertEquals(750, WalletManager.getWallet().gems)
        // The refused purchase leaves the owned set as frost, halo and horns.
        assertEquals(setOf("frost", "halo", "horns"), (WardrobeCacheManager.cachedCapes + WardrobeCacheManager.cachedModels).map { it.id }.toSet())
    }

    @Test
    @Order(2)
    fun `the event stream opens with the token, gets the earlier subscriptions, and its events reach the managers`() {
        assertTrue(queuedBeforeOpen.contains("notifications"))
        // The ApiServer logs each request as method, path, uuid and agent. This line shows the
        // listener was opened with Steve's token.
        assertTrue(api.requests.any { it.startsWith("GET /listener $steve ") })
        assertTrue(ServerSessionManager.connectionState.get() && ServerSessionManager.queuedSubscriptions.isEmpty())
        events.clear()
        // Only the skin differs from the stored user, so the cache picking up "fresh" shows the
        // update was applied.
        sent("user_update", api.userJson(api.find("Steve")!!, false).apply { addProperty("skin", "fresh") })
        assertTrue(Gate.waitFor { UserCacheManager.getCachedUser(UUID.fromString(steve))?.skin == "fresh" })
        sent("user_wallet_update", gems(400))
        // Notch's wardrobe, sent on Steve's key, replaces Steve's cache: afterwards there are no
        // capes and wings is cached.
        sent("user_wardrobe_update", api.wardrobe(api.find("Notch")!!))
        sent("notifications", json("""{"title": "Gift waiting", "message": "Open the store"}"""))
        // Rotating changes the ApiServer's store, so the spotlight update carries a new daily list
        // of frost and halo.
        api.command("rotate")
        sent("spotlight_update", api.store(), "global")
        assertTrue(Gate.waitFor { WalletManager.getWallet().gems == 400 && StoreManager.dailyItems.map { it.id } == listOf("frost", "halo") })
        assertTrue(Gate.waitFor { WardrobeCacheManager.cachedCapes.isEmpty() && WardrobeCacheManager.isCached("wings") })
        assertTrue(Gate.waitFor { "Gift waiting" in ConsoleGame.command("render") })
        assertTrue(listOf(UserUpdateEvent::class, WalletUpdateEvent::class, WardrobeUpdateEvent::class, SpotlightUpdateEvent::class)
            .all { type -> events.any(type::isInstance) })
    }

    @Test
    @Order(3)
    fun `stream events that lack their keys change nothing`() {
        // toMap copies the cache, so a later change to it would show up as a difference.
        val (rotation, users) = StoreManager.rotation to UserCacheManager.cachedPlayers.toMap()
        // Each payload from here to the spotlight update lacks a key its handler needs. The store
        // rotation and the player cache are compared below to show none of them changed anything.
        sent("user_update", json("""{"username": "Ghost"}"""))
        sent("user_update", json("""{"uuid": "$steve"}"""))
        sent("user_wallet_update", json("{}"))
        sent("spotlight_update", json("""{"daily": []}"""), "global")
        sent("user_wardrobe_update", json("{}"))
        // Sent after the malformed events on the same stream. Seeing 401 marks the point from
        // which they are taken as handled.
        sent("user_wallet_update", gems(401))
        assertTrue(Gate.waitFor { WalletManager.getWallet().gems == 401 })
        assertEquals(rotation, StoreManager.rotation)
        assertEquals(users, UserCacheManager.cachedPlayers.toMap())
        assertTrue(WardrobeCacheManager.isCached("wings"))
    }

    @Test
    @Order(4)
    fun `other players are fetched, cached and their cosmetics loaded, an unknown profile is not`() {
        val (alex, notch) = listOf("Alex", "Notch").map { api.find(it)!!["uuid"].asString }
        events.clear()
        // Alex and Notch join with their uuids; Herobrine has none, and must get neither an event
        // nor a cache entry.
        ConsoleGame.command("join Alex=$alex Notch=$notch Herobrine")
        ConsoleGame.command("render")
        assertTrue(Gate.waitFor { UserCacheManager.fetchJobs.isEmpty() && UserCacheManager.hasCacheFor(UUID.fromString(notch)) })
        assertEquals(setOf(alex, notch), events.filterIsInstance<UserUpdateEvent>().map { it.uuid.toString() }.toSet())
        // The ApiServer has received four POST /users requests in all.
        assertEquals(4, api.requests.count { it.startsWith("POST /users ") })
        assertEquals(3, UserCacheManager.cachedPlayers.size)
        assertTrue(Gate.waitFor {
            // Textures load across ticks, so each check advances the game one tick.
            ConsoleGame.command("tick")
            listOf("cape-ember", "model-wings", "model-horns").all { CosmeticRegistry.cachedCosmetics[it]?.texture != null }
        })
        assertNotNull(CosmeticRegistry.cachedCosmetics["model-wings"]!!.model)
        // Their user_update subscriptions go out with the tenth tick
        ConsoleGame.command("tick 10")
        sent("user_update", api.userJson(api.find("Alex")!!, false), alex)
    }

    @Test
    @Order(5)
    fun `statistics go to the API every 30 seconds with the token, none when empty or after leaving`() {
        // One build, one mine and one pickup event to fill the timer's next body.
        ConsoleGame.command("place stone")
        ConsoleGame.command("break stone")
        ConsoleGame.command("pickup diamond 2")
        // Waits past one 30-second interval for the timed send.
        assertTrue(Gate.waitFor(40000) { api.stats.isNotEmpty() })
        val (uuid, body) = api.stats[0]
        assertEquals(steve, uuid)
        assertTrue(listOf("build", "mine", "pickup").all { body.asJsonObject.has(it) }, body.toString())
        // The statistics request carries Steve's uuid and the statistics user agent.
        assertTrue(api.requests.any { it == "POST /stats $steve Mantle Statistics/0.10.2" })
        StatisticsManager.sendStatistics()
        // An immediate send after the timer's adds no request, because nothing is queued.
        assertEquals(1, api.requests.count { it.startsWith("POST /stats ") })
        ConsoleGame.command("leave")
        // Reflection reads the private job, because leaving a server has to cancel the timer.
        val job = StatisticsManager::class.java.getDeclaredField("job").apply { isAccessible = true }.get(StatisticsManager) as Job
        assertTrue(job.isCancelled)
    }

    @Test
    @Order(6)
    fun `a heartbeat is logged`() {
        // Waits up to 16 s for the heartbeat line in the tester log.
        assertTrue(Gate.waitFor(16000) { TesterEnvironment.testerLogFile.let { it.exists() && "Session server sent heartbeat!" in it.readText() } })
    }
}
