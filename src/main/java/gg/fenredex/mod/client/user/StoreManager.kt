/*
 * Fetches, holds and buys from the cosmetic store's daily and weekly rotation. fetchStore sends an
 * authenticated GET and passes the body to createRotation, which builds a StoreRotation from the
 * 'daily' and 'weekly' arrays; update then swaps the held rotation and posts SpotlightUpdateEvent.
 * dailyItems and weeklyItems read the shared rotation, and makePurchase posts one item and maps
 * the response status to a PurchaseResult.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonArray

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.events.SpotlightUpdateEvent
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.maybeGetJsonArray
import gg.fenredex.mod.utils.parseJson
import gg.fenredex.mod.utils.withAuth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.apache.logging.log4j.LogManager

/**
 * Shared IO-dispatcher scope for store fetches, declared at file level so other code in this
 * package can launch on it.
 */
internal val storeFetchScope = CoroutineScope(Dispatchers.IO)

object StoreManager {
    internal const val SPOTLIGHT_UPDATE_EVENT_NAME = "spotlight_update"

    private val logger = LogManager.getLogger("Mantle Store")

    // Starts as an empty rotation so dailyItems and weeklyItems give empty lists before the first
    // fetch; only update replaces it.
    var rotation = StoreRotation(emptyList(), emptyList())
        private set
    val dailyItems: List<BaseCosmetic>
        get() = rotation.daily
    val weeklyItems: List<BaseCosmetic>
        get() = rotation.weekly

    fun initialize() {
        AuthenticationManager.ifOrWhenAuthenticated(StoreSetup)
    }

    // Returns null if the body is not a JSON object or either the 'daily' or 'weekly' array is
    // missing; if both arrays exist but none of their items parse, the result is a rotation with
    // two empty lists.
    fun createRotation(rawJson: String): StoreRotation? {
        val json = parseJson(rawJson).takeIf { it.isJsonObject }?.asJsonObject ?: return null
        val daily = json.maybeGetJsonArray("daily") ?: return null
        val weekly = json.maybeGetJsonArray("weekly") ?: return null

        return StoreRotation(createItems(daily), createItems(weekly))
    }

    // Each element is parsed by clientGson as a BaseCosmetic; one that throws is logged and
    // dropped, so an array of three items with one bad entry gives a two-item list.
    private fun createItems(json: JsonArray): List<BaseCosmetic> = json.mapNotNull {
        try {
            clientGson.fromJson(it, BaseCosmetic::class.java)
        } catch (e: Exception) {
            logger.error("Failed to parse store item", e)
            null
        }
    }

    suspend fun fetchStore(jwt: String): StoreRotation? {
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/store")
            .withAuth(jwt)
            .get()
            .build()

        // Network failures are logged and turned into null, so callers get the same result as for
        // a bad response.
        val response = try {
            commonHttpClient.newCall(request).executeAsync()
        } catch (e: Exception) {
            logger.error("Failed to fetch the store", e)
            return null
        }
        // use closes the response after reading the body, and code is still readable afterwards; a
        // missing body returns null before the status is checked.
        val body = response.use { it.body?.string() } ?: return null
        // Any status other than 200, including other 2xx codes, yields null.
        if (response.code != 200) {
            return null
        }

        TesterEnvironment.printIfTester("StoreManager#fetchStore(), $body")
        return createRotation(body)
    }

    // The rotation is replaced before SpotlightUpdateEvent is posted, so handlers reading
    // dailyItems or weeklyItems already see the new lists.
    fun update(rotation: StoreRotation) {
        this.rotation = rotation

        Mantle.eventBus.post(SpotlightUpdateEvent(rotation))
    }

    suspend fun makePurchase(item: BaseCosmetic): PurchaseResult {
        // Without a token no request is sent and the result is FAILED.
        val jwt = AuthenticationManager.jwt ?: return PurchaseResult.FAILED
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/store/purchase")
            .withAuth(jwt)
            .post(
                buildJsonObject(PurchaseJsonWriter(item))
                    .toString().toRequestBody("application/json".toMediaType())
            )
            .build()

        val code = try {
            // Only the status code is kept; the body is never read, and use closes the response.
            commonHttpClient.newCall(request).executeAsync().use { it.code }
        } catch (e: Exception) {
            logger.error("Failed to purchase ${item.id}", e)
            return PurchaseResult.FAILED
        }

        TesterEnvironment.printIfTester("StoreManager#makePurchase(${item.type} ${item.id}), $code")
        // 200 means bought and 402 means not enough gems; every other code, for example 500, is
        // logged and reported as FAILED.
        return when (code) {
            200 -> PurchaseResult.BOUGHT
            402 -> PurchaseResult.INSUFFICIENT_FUNDS
            else -> {
                logger.warn("Purchase of ${item.id} failed ($code)")
                PurchaseResult.FAILED
            }
        }
    }

    data class StoreRotation(val daily: List<BaseCosmetic>, val weekly: List<BaseCosmetic>)

    enum class PurchaseResult {
        BOUGHT,
        INSUFFICIENT_FUNDS,
        FAILED
    }
}
