/*
 * Keeps one authenticated server-sent event stream to the session server and manages event
 * subscriptions over it. EventSourceConnector opens the stream for a JWT. ServerSessionListener
 * then marks the connection open, sends the subscriptions queued while it was closed, routes each
 * event by type to the user, wallet, wardrobe, notification and store managers, and after a close
 * or failure reconnects five seconds later. subscribeTo and unsubscribeFrom queue their sets while
 * the stream is closed and POST them otherwise; queuedSubscriptions and connectionState change
 * together under the queue's lock.
 */
package gg.fenredex.mod.client.sse

import gg.essential.elementa.state.BasicState
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.user.StoreManager
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.withAuth

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

import org.apache.logging.log4j.LogManager

/**
 * SupervisorJob keeps one failed task from cancelling the scope and the other tasks; the IO
 * dispatcher suits the blocking network calls made here.
 */
private val defaultScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

object ServerSessionManager {
    private const val RECONNECT_DELAY = 5000L

    private val logger = LogManager.getLogger("Mantle Server Session")

    // A stream that sends nothing for a minute hits this read timeout and ends in onFailure, which
    // schedules a reconnect.
    internal val factory: EventSource.Factory = EventSources.createFactory(
        commonHttpClient.newBuilder().readTimeout(1, TimeUnit.MINUTES).build()
    )
    // The live stream; reconnect compares a listener's source with it by identity so that replaced
    // streams are ignored.
    internal var eventSource: EventSource? = null

    // Guarded by its own monitor, which also covers the connectionState changes in onOpen and
    // queueIfClosed.
    internal val queuedSubscriptions = mutableListOf<Pair<QueuedSubscriptionType, SessionSubscription>>()

    val connectionState = BasicState(false)

    fun initialize() {
        AuthenticationManager.ifOrWhenAuthenticated(EventSourceConnector)
    }

    fun launchOnDefaultScope(block: suspend CoroutineScope.() -> Unit) {
        defaultScope.launch(block = DefaultScopeTask(block))
    }

    suspend fun subscribeTo(subscriptions: Set<SessionSubscription>) {
        if (queueIfClosed(QueuedSubscriptionType.SUBSCRIBE, subscriptions)) return
        subscriptionRequest("subscribe", subscriptions)
    }

    suspend fun unsubscribeFrom(subscriptions: Set<SessionSubscription>) {
        if (queueIfClosed(QueuedSubscriptionType.UNSUBSCRIBE, subscriptions)) return
        subscriptionRequest("unsubscribe", subscriptions)
    }

    // Subscriptions asked for before the stream is open are sent once it opens
    private fun queueIfClosed(type: QueuedSubscriptionType, subscriptions: Set<SessionSubscription>): Boolean {
        // An empty set counts as handled, so the caller sends no request and nothing is queued.
        if (subscriptions.isEmpty()) return true
        synchronized(queuedSubscriptions) {
            // Read under the same lock that onOpen holds while it sets true and drains the queue,
            // so no entry can land in the queue just after the drain and sit there until the next
            // open.
            if (connectionState.get()) return false
            subscriptions.forEach { queuedSubscriptions += type to it }
            return true
        }
    }

    private suspend fun subscriptionRequest(path: String, subscriptions: Set<SessionSubscription>) {
        // Without a JWT the request is skipped and nothing is logged.
        val jwt = AuthenticationManager.jwt ?: return
        logger.info("Requesting $path for ${subscriptions.joinToString(", ", transform = SubscriptionFormatter)}")

        val contentStr = buildJsonObject(SubscriptionsJsonWriter(subscriptions)).toString()
        try {
            val response = commonHttpClient.newCall(
                Request.Builder()
                    .url("${MantleConstants.baseUrl}/listener/$path")
                    .withAuth(jwt)
                    .post(contentStr.toRequestBody("application/json".toMediaType()))
                    .build()
            ).executeAsync()
            // use closes the response once the body has been read; a null body is treated as a
            // failure below.
            val body = response.use { it.body?.string() }
            // Any other status, such as 204, is only logged; returning warn's Unit ends the
            // method.
            if (response.code != 200 || body == null) {
                return logger.warn("Failed to $path SSE subscriptions (${response.code})")
            }

            TesterEnvironment.runIfTester(CurrentSubscriptionsTesterMessage(body))
            TesterEnvironment.runIfTester(UpdatedSubscriptionsTesterMessage(subscriptions))
        } catch (e: Exception) {
            logger.error("Failed to $path SSE subscriptions", e)
        }
    }

    enum class QueuedSubscriptionType {
        SUBSCRIBE,
        UNSUBSCRIBE
    }

    class ServerSessionListener : EventSourceListener() {
        override fun onOpen(eventSource: EventSource, response: Response) {
            logger.info("Connected to the Mantle server session!")
            synchronized(queuedSubscriptions) {
                // Setting true and draining in one locked block means that later calls go straight
                // to the server instead of queueing.
                connectionState.set(true)
                handleQueue()
            }
        }

        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            // A missing type is read as message, which no branch handles, so it reaches the
            // unknown-event message.
            val eventType = type ?: "message"
            TesterEnvironment.runIfTester(SessionEventTesterMessage(eventType, data))

            try {
                // A parser that returns null skips its update; for spotlight, a null rotation also
                // prints the parse-failure message.
                when (eventType) {
                    "heartbeat" -> TesterEnvironment.runIfTester(HeartbeatTesterMessage)
                    "user_update" -> UserCacheManager.createUser(data)?.let(UserCacheManager::updateFromServer)
                    "user_wallet_update" -> WalletManager.createWallet(data)?.let(WalletManager::updateFromServer)
                    "user_wardrobe_update" -> WardrobeCacheManager.createWardrobe(data)
                        ?.let { Mantle.eventBus.post(WardrobeUpdateEvent(it)) }
                    "notifications" -> NotificationManager.pushString(data)
                    "spotlight_update" -> StoreManager.createRotation(data)?.let(StoreManager::update)
                        ?: TesterEnvironment.runIfTester(SpotlightParseFailureTesterMessage)
                    else -> TesterEnvironment.runIfTester(UnknownEventTesterMessage(eventType))
                }
            } catch (e: Exception) {
                // The exception is logged with the event type instead of leaving onEvent.
                logger.error("Failed to handle server session event $eventType", e)
            }
        }

        override fun onClosed(eventSource: EventSource) {
            reconnect(eventSource, null)
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            // The error is the throwable if there is one, otherwise one built from the response;
            // for example, a 503 reply with no throwable logs Server answered 503, and with
            // neither the log says closed.
            reconnect(eventSource, t ?: response?.let { IllegalStateException("Server answered ${it.code}") })
        }

        private fun handleQueue() {
            TesterEnvironment.runIfTester(QueuedSubscriptionsTesterMessage)
            // This runs while onOpen holds the lock; the launched tasks take the lock again later,
            // on IO threads, and find the connection already open.
            val (toSubscribe, toUnsubscribe) = queuedSubscriptions.partition { it.first == QueuedSubscriptionType.SUBSCRIBE }
            queuedSubscriptions.clear()

            if (toSubscribe.isNotEmpty()) launchOnDefaultScope(QueuedSubscribeTask(toSubscribe))
            if (toUnsubscribe.isNotEmpty()) launchOnDefaultScope(QueuedUnsubscribeTask(toUnsubscribe))
        }

        // Only the current stream reconnects; a cancelled one was replaced on purpose
        private fun reconnect(eventSource: EventSource, error: Throwable?) {
            // A stale source must not mark the connection closed, since its replacement may
            // already be open.
            if (eventSource === ServerSessionManager.eventSource) connectionState.set(false)

            launchOnDefaultScope {
                delay(RECONNECT_DELAY)
                // Re-checked after the delay: if a new stream was opened in the meantime, this one
                // gives up.
                if (eventSource !== ServerSessionManager.eventSource) return@launchOnDefaultScope

                connectionState.set(false)
                logger.warn("Lost the Mantle server session (${error?.message ?: "closed"}), reconnecting...")
                // No reconnect is attempted if no JWT is held at this point.
                AuthenticationManager.jwt?.let(EventSourceConnector)
            }
        }
    }
}
