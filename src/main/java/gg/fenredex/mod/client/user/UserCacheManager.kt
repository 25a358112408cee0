/*
 * Caches server-side user records keyed by player UUID as players are rendered. A
 * PlayerRenderEvent leads to attemptCacheFor, which queues a user_update subscription and launches
 * a fetch; the parsed UserEntity is stored by updateFromServer, which posts UserUpdateEvent. Every
 * tenth client tick, the queued subscribe and unsubscribe work is launched on the session manager,
 * and the cosmetic registry is asked to clean outdated cosmetics. Leaving a world clears both
 * queues, and initialize must run before any of the event handling takes place.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonObject
import dev.deftu.eventbus.on
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.cosmetics.EquippedCosmetic
import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.client.events.PlayerRenderEvent
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.maybeGetBoolean
import gg.fenredex.mod.utils.maybeGetJsonArray
import gg.fenredex.mod.utils.maybeGetJsonObject
import gg.fenredex.mod.utils.maybeGetString
import gg.fenredex.mod.utils.parseJson
import gg.fenredex.mod.utils.withAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * SupervisorJob keeps one failed user fetch from cancelling the other fetches launched on this
 * scope.
 */
private val fetchUserScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
private val cosmeticCacheCheckScope = CoroutineScope(Dispatchers.IO)

object UserCacheManager {
    private const val USER_UPDATE_EVENT_NAME = "user_update"

    // Thread-safe sets: attemptCacheFor adds to the subscription set, the tick handler launches
    // the queued tasks every tenth tick, and WorldLeaveEvent empties both sets.
    internal val queuedSubscriptions: MutableSet<SessionSubscription> = ConcurrentHashMap.newKeySet()
    internal val queuedUnsubscriptions: MutableSet<SessionSubscription> = ConcurrentHashMap.newKeySet()

    // Holds the UUIDs already seen by attemptCacheFor; nothing in this object removes an entry, so
    // each player is fetched at most once through that path, even if the fetch fails.
    internal val renderingPlayers = mutableSetOf<UUID>()
    internal val cachedPlayers = ConcurrentHashMap<UUID, UserEntity>()
    // Maps each UUID to its in-flight fetch; every job removes its own entry on completion,
    // whether it succeeded, failed or was cancelled.
    internal val fetchJobs = ConcurrentHashMap<UUID, Job>()

    private var initialized = false
    // Counts client ticks; the modulo-10 check runs the periodic work on ticks 10, 20, 30 and so
    // on.
    internal var currentTick = 0

    // Flattens every cached user's equipped cosmetics and keeps each non-null cosmetic; the same
    // cosmetic worn by two users appears twice.
    internal fun getUsedCosmetics() = cachedPlayers.values
        .mapNotNull { it.cosmetics }
        .flatten()
        .mapNotNull { it.cosmetic }

    fun initialize() {
        // Repeat calls return here so handlers are not registered twice; the flag is set only
        // after all three handlers are added.
        if (initialized) return
        Mantle.eventBus.on<PlayerRenderEvent> { event ->
            attemptCacheFor(event.player)
        }
        Mantle.eventBus.on<WorldLeaveEvent> {
            queuedSubscriptions.clear()
            queuedUnsubscriptions.clear()
        }
        Mantle.eventBus.on<ClientTickEvent> {
            currentTick++
            if (currentTick % 10 == 0) {
                checkCosmeticCache()
                ServerSessionManager.launchOnDefaultScope(QueuedUserSubscribeTask())
                ServerSessionManager.launchOnDefaultScope(QueuedUserUnsubscribeTask())
            }
        }

        initialized = true
    }

    // JSON that is not an object, such as an array or a plain string, gives null; objects go to
    // the JsonObject overload.
    fun createUser(rawJson: String): UserEntity? {
        val json = parseJson(rawJson)
        if (!json.isJsonObject) {
            return null
        }

        return createUser(json.asJsonObject)
    }

    // uuid and username are required; skin may be null, slim defaults to false, a missing
    // cosmetics array becomes an empty list, and a missing or gem-less wallet becomes null.
    fun createUser(json: JsonObject): UserEntity? {
        val uuid = json.maybeGetString("uuid") ?: return null
        val username = json.maybeGetString("username") ?: return null
        val skin = json.maybeGetString("skin")
        val slim = json.maybeGetBoolean("slim") ?: false
        val cosmetics = json.maybeGetJsonArray("cosmetics")
            ?.mapNotNull {
                if (!it.isJsonObject) return@mapNotNull null
                val json = it.asJsonObject
                val slot = json.maybeGetString("slot") ?: return@mapNotNull null
                val cosmetic = json.maybeGetJsonObject("cosmetic") ?: return@mapNotNull null
                EquippedCosmetic(slot, clientGson.fromJson(cosmetic, BaseCosmetic::class.java))
            } ?: emptyList()

        val wallet = json.maybeGetJsonObject("wallet")?.let { WalletManager.createWallet(it) }
        // Read as a string and parsed with toBoolean, so only "true" in any letter case gives
        // true; any other text or a missing key gives false.
        val onboardingComplete = json.maybeGetString("onboardingComplete")?.toBoolean() ?: false
        return UserEntity(uuid, username, skin, slim, cosmetics, wallet, onboardingComplete)
    }

    fun attemptCacheFor(profile: GameProfileWrapper) {
        val uuid = profile.id
        // Each UUID is handled only once; later render events for the same player stop here.
        if (uuid in renderingPlayers) return

        renderingPlayers += uuid
        // The subscription is only queued here; the tick handler passes it on within ten ticks.
        queuedSubscriptions += SessionSubscription(USER_UPDATE_EVENT_NAME, setOf(uuid.toString()))
        // The fetch runs on the IO scope so the render event is not held up; a null result leaves
        // the cache unchanged.
        val fetchJob = fetchUserScope.launch {
            fetchUser(uuid.toString(), profile.texturePacket, profile.texturePacketSignature)
                ?.let {
                    updateFromServer(it)
                }
        }

        fetchJobs[uuid] = fetchJob
        fetchJob.invokeOnCompletion {
            fetchJobs.remove(uuid)
        }
    }

    fun updateFromServer(user: UserEntity) {
        // A uuid string that is not a valid UUID makes the call a no-op: nothing is cached and no
        // event is posted.
        val uuid = try {
            UUID.fromString(user.uuid)
        } catch (_: IllegalArgumentException) {
            return
        }

        // The entry is replaced before UserUpdateEvent is posted, so handlers that call
        // getCachedUser get the new user.
        cachedPlayers[uuid] = user
        Mantle.eventBus.post(UserUpdateEvent(uuid, user))
    }

    fun getCachedUser(uuid: UUID) = cachedPlayers[uuid]
    fun setCachedUser(uuid: UUID, user: UserEntity) = cachedPlayers.set(uuid, user)
    fun hasCacheFor(uuid: UUID) = cachedPlayers.containsKey(uuid)

    // Posts the player's texture packet and its signature to the users endpoint; the auth token is
    // attached only when the client is authenticated.
    internal suspend fun fetchUser(uuid: String, texturePacket: String, texturePacketSig: String): UserEntity? {
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/users")
            .post(
                buildJsonObject {
                    addProperty("texturePacket", texturePacket)
                    addProperty("texturePacketSignature", texturePacketSig)
                }.let { 
                    clientGson.toJson(it)
                }.toRequestBody("application/json".toMediaType())
            )
            .apply {
                if (AuthenticationManager.isAuthenticated) {
                    withAuth(AuthenticationManager.jwt!!)
                }
            }
            .build()

        val response = commonHttpClient.newCall(request).executeAsync()
        // The body is read before the status check, so an error response's body is read and then
        // discarded with a null result.
        val body = response.body?.string() ?: return null
        response.close()
        if (response.code != 200) {
            return null
        }

        TesterEnvironment.printIfTester(
            "UserCacheManager#fetchUser($uuid) with texture packet and texture packet signature: " +
                "$texturePacket, $texturePacketSig"
        )
        return createUser(body)
    }

    // Looks up a user by a query appended to the search path; no auth token is attached, and any
    // status other than 200 gives null.
    internal suspend fun fetchUser(query: String): UserEntity? {
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/users/search/$query")
            .get()
            .build()

        val response = commonHttpClient.newCall(request).executeAsync()
        val body = response.body?.string() ?: return null
        response.close()
        if (response.code != 200) {
            return null
        }

        TesterEnvironment.printIfTester("UserCacheManager#fetchUser($query) with query: $query")
        return createUser(body)
    }

    // Reads the registry's cached cosmetics before launching and passes them, along with fetchUser
    // as a function reference, to cleanOutdatedCosmetics on the IO scope.
    internal fun checkCosmeticCache() {
        val currentlyCachedCosmetics = CosmeticRegistry.cachedCosmetics
        cosmeticCacheCheckScope.launch {
            CosmeticRegistry.cleanOutdatedCosmetics(::fetchUser, currentlyCachedCosmetics)
        }
    }
}
