package gg.fenredex.mod.client.user

import com.google.gson.JsonArray
import dev.deftu.eventbus.on
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.parseJson
import gg.fenredex.mod.utils.withAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import org.apache.logging.log4j.LogManager
import java.util.UUID

private val wardrobeFetchScope = CoroutineScope(Dispatchers.IO)

object WardrobeCacheManager {

    private const val WARDROBE_UPDATE_EVENT_NAME = "user_wardrobe_update"

    private val logger = LogManager.getLogger("Mantle Wardrobe Cache")

    private val wardrobeCache = mutableSetOf<BaseWardrobeItem>()

    val cachedCapes: Set<WardrobeCape>
        get() = wardrobeCache.filterIsInstance<WardrobeCape>().toSet()
    val cachedModels: Set<WardrobeModel>
        get() = wardrobeCache.filterIsInstance<WardrobeModel>().toSet()

    fun initialize() {
        AuthenticationManager.ifOrWhenAuthenticated { jwt ->
            ServerSessionManager.launchOnDefaultScope {
                subscribeToWardrobeUpdates(GameProfileWrapper.getLocalProfile().id)
            }

            wardrobeFetchScope.launch {
                val newWardrobe = fetchWardrobe(jwt)
                if (newWardrobe != null) {
                    updateCache(newWardrobe)
                }
            }
        }
        Mantle.getEventBus().on<WardrobeUpdateEvent> {
            updateCache(wardrobe)
        }
    }

    fun isCached(id: String): Boolean {
        return wardrobeCache.any { it.id == id }
    }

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
            try { clientGson.fromJson(it, BaseWardrobeItem::class.java) } catch (e: Exception) {
                logger.error("Failed to parse wardrobe item", e)
                null
            }
        }.toSet()
    }

    private fun updateCache(newSet: Set<BaseWardrobeItem>) {
        wardrobeCache.clear()
        wardrobeCache.addAll(newSet)
    }

    private suspend fun fetchWardrobe(jwt: String): Set<BaseWardrobeItem>? {
        val request = withAuth(Request.Builder()
            .url("${MantleConstants.baseUrl}/wardrobe"), jwt)
            .get().build()

        val call = commonHttpClient.newCall(request)
        val wardrobeResp = call.executeAsync()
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

    private suspend fun subscribeToWardrobeUpdates(uuid: UUID) {
        ServerSessionManager.subscribeTo(setOf(
            SessionSubscription(WARDROBE_UPDATE_EVENT_NAME, setOf(uuid.toString()))
        ))
    }

}
