/*
 * Keeps an in-memory set of the local user's wardrobe items. The set is filled by an authenticated
 * GET once a token is available, and is replaced whole whenever a WardrobeUpdateEvent arrives on
 * the event bus. initialize must run first: it registers the auth callback, which subscribes the
 * session to "user_wardrobe_update" for the local profile and fetches the wardrobe on the IO
 * scope. Both parse paths go through createWardrobe, which drops items that fail to deserialize.
 * saveEquipped sends the equipped slots back with a PUT and only logs failures.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonArray
import dev.deftu.eventbus.on
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.cosmetics.EquippedCosmetic
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.parseJson
import gg.fenredex.mod.utils.withAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.logging.log4j.LogManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The wardrobe fetch and saveEquipped both launch on this IO-dispatched scope, so their network
 * calls never block the caller.
 */
private val wardrobeFetchScope = CoroutineScope(Dispatchers.IO)

object WardrobeCacheManager {

    private const val WARDROBE_UPDATE_EVENT_NAME = "user_wardrobe_update"

    private val logger = LogManager.getLogger("Mantle Wardrobe Cache")

    // A concurrent key set lets the fetch coroutine and the event handler replace contents while
    // other threads read.
    private val wardrobeCache: MutableSet<BaseWardrobeItem> = ConcurrentHashMap.newKeySet()

    // Each read filters and copies into a new set, so callers hold a snapshot that later cache
    // replacements do not alter.
    val cachedCapes: Set<WardrobeCape>
        get() = wardrobeCache.filterIsInstance<WardrobeCape>().toSet()
    val cachedModels: Set<WardrobeModel>
        get() = wardrobeCache.filterIsInstance<WardrobeModel>().toSet()

    fun initialize() {
        AuthenticationManager.ifOrWhenAuthenticated { jwt ->
            ServerSessionManager.launchOnDefaultScope {
                subscribeToWardrobeUpdates(GameProfileWrapper.localProfile.id)
            }

            wardrobeFetchScope.launch {
                val newWardrobe = fetchWardrobe(jwt)
                if (newWardrobe != null) {
                    updateCache(newWardrobe)
                }
            }
        }
        Mantle.eventBus.on<WardrobeUpdateEvent> {
            updateCache(wardrobe)
        }
    }

    fun isCached(id: String): Boolean {
        // Linear scan by id; returns false while the cache is still empty.
        return wardrobeCache.any { it.id == id }
    }

    // Returns null when the text is not a JSON array, such as an object-shaped body; otherwise
    // defers to the array overload.
    fun createWardrobe(rawJson: String): Set<BaseWardrobeItem>? {
        val json = parseJson(rawJson)
        if (!json.isJsonArray) {
            return null
        } else {
            return createWardrobe(json.asJsonArray)
        }
    }

    fun createWardrobe(json: JsonArray): Set<BaseWardrobeItem> {
        return json.mapNotNull {
            // A bad element is logged and skipped rather than failing the whole set, so three
            // elements with one malformed yield two items.
            try { clientGson.fromJson(it, BaseWardrobeItem::class.java) } catch (e: Exception) {
                logger.error("Failed to parse wardrobe item", e)
                null
            }
        }.toSet()
    }

    private fun updateCache(newSet: Set<BaseWardrobeItem>) {
        // Replaces rather than merges: any item absent from newSet is gone afterwards.
        wardrobeCache.clear()
        wardrobeCache.addAll(newSet)
    }

    private suspend fun fetchWardrobe(jwt: String): Set<BaseWardrobeItem>? {
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/wardrobe").withAuth(jwt)
            .get().build()

        val call = commonHttpClient.newCall(request)
        val wardrobeResp = call.executeAsync()
        // The body is read before close; a missing body or any status other than 200 returns null,
        // and initialize then leaves the cache untouched.
        val rawJson = wardrobeResp.body?.string()
        if (rawJson == null) {
            wardrobeResp.close()
            return null
        }

        wardrobeResp.close()
        if (wardrobeResp.code != 200) {
            return null
        }

        TesterEnvironment.printIfTester("WardrobeCacheManager#fetchWardrobe(), $rawJson")

        return createWardrobe(rawJson)
    }

    /**
     * Tells the API which cosmetics the local user has equipped.
     */
    fun saveEquipped(cosmetics: List<EquippedCosmetic>) {
        // Without a token the call returns at once and nothing is sent.
        val jwt = AuthenticationManager.jwt ?: return
        val body = buildJsonArray {
            cosmetics.forEach { equipped ->
                add(buildJsonObject {
                    addProperty("slot", equipped.slot)
                    addProperty("id", equipped.cosmetic.id)
                })
            }
        }.toString()

        wardrobeFetchScope.launch {
            try {
                val request = Request.Builder()
                    .url("${MantleConstants.baseUrl}/wardrobe/equipped").withAuth(jwt)
                    .put(body.toRequestBody("application/json".toMediaType())).build()
                // use closes the response once the status is read; a non-2xx code only logs a
                // warning, and exceptions are caught and logged, so the caller never learns the
                // outcome.
                val code = commonHttpClient.newCall(request).executeAsync().use { it.code }
                if (code !in 200..299) logger.warn("Failed to save equipped cosmetics ($code)")
            } catch (e: Exception) {
                logger.error("Failed to save equipped cosmetics", e)
            }
        }
    }

    private suspend fun subscribeToWardrobeUpdates(uuid: UUID) {
        // The subscription is scoped to this one UUID string under the wardrobe update event name.
        ServerSessionManager.subscribeTo(setOf(
            SessionSubscription(WARDROBE_UPDATE_EVENT_NAME, setOf(uuid.toString()))
        ))
    }

}
