/*
 * Shows notifications in an on-screen overlay, which limits how many are visible and keeps the
 * rest in a queue that empties as the overlay's notification children are removed. initialize
 * feeds render and mouse events to the overlay, registers the URL action and subscribes to
 * server-sent notification events for the local profile. Notifications come in as objects through
 * push, as JSON text through pushString, or as separate fields through pushDeserialized. Those
 * handled locally pass through pushInternal. When the game isn't active, push and run forward over
 * the local connection instead.
 */
package gg.fenredex.mod.client.notifications

import com.google.gson.JsonElement

import dev.deftu.eventbus.on

import gg.essential.elementa.utils.ObservableRemoveEvent
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.connection.impl.ActionPacket
import gg.fenredex.mod.client.connection.impl.NotificationPacket
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.RenderTickEvent
import gg.fenredex.mod.client.notifications.actions.UrlNotificationAction
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.isGameActive
import gg.fenredex.mod.utils.parseJson

import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

@Suppress("unused")
object NotificationManager {
    private const val NOTIFICATIONS_EVENT_NAME = "notifications"
    /**
     * Set only at the end of initialize, so any later call returns at once and the handlers aren't
     * registered twice.
     */
    private var initialized = false

    /**
     * pushDeserialized searches this list by type string, and run checks whether an action is in
     * it.
     */
    private val actionRegistry = mutableListOf<NotificationAction<*>>()

    internal val overlay = NotificationOverlay()
    /**
     * Holds notifications over the visible cap in arrival order; the overlay observer takes them
     * out one per removal.
     */
    private val queuedNotifications = ConcurrentLinkedQueue<Notification>()

    fun initialize() {
        if (initialized) {
            return
        }

        actionRegistry.add(UrlNotificationAction())

        Mantle.eventBus.on<RenderTickEvent> { overlay.render(stack) }

        Mantle.eventBus.on<MouseInputEvent> {
            // While a screen is open, mouse input is left alone and never reaches the overlay.
            if (screen != null) {
                return@on
            }
            // Hover is read before the click is handled, so the event is consumed if the pointer
            // was over the overlay when the event came in, even if the click changes the overlay.
            val wasHovering = overlay.isHovered()

            when (action) {
                MouseAction.PRESS -> overlay.mouseClick(x, y, button)

                MouseAction.RELEASE -> overlay.mouseRelease()

                else -> {}
            }

            if (wasHovering) {
                isCancelled = true
            }
        }

        // When a notification leaves the overlay, show the next queued one
        overlay.container.children.addObserver { _, event ->
            if (event !is ObservableRemoveEvent) return@addObserver
            // Removals of other child types don't take anything from the queue.
            if (event.element.value == null || event.element.value !is NotificationComponent) return@addObserver

            val next = queuedNotifications.poll() ?: return@addObserver
            pushInternal(next)
        }

        // Subscription runs asynchronously, so initialize returns before it is in place.
        ServerSessionManager.launchOnDefaultScope {
            subscribeToNotifications(GameProfileWrapper.localProfile.id)
        }

        initialized = true
    }

    fun push(notification: Notification) {
        if (isGameActive()) {
            pushInternal(notification)
        } else {
            LocalConnectionManager.connection.send(NotificationPacket(notification))
        }
    }

    fun pushDeserialized(
        title: String,
        message: String,
        duration: Long,
        action: Pair<String, JsonElement>?
    ) {
        // If no registered action has a matching type, the notification is built without an
        // action.
        val registeredAction = actionRegistry.firstOrNull { it.type == action?.first }
        val notification = Notification(
            title = title,
            message = message,
            duration = duration,
            action = registeredAction?.withData(registeredAction.deserialize(action?.second))
        )

        pushInternal(notification)
    }

    fun pushString(data: String) {
        val element = parseJson(data)
        if (!element.isJsonObject) return

        val rawData = element.asJsonObject

        val title = rawData["title"]?.asString ?: return
        val message = rawData["message"]?.asString ?: return
        // For example, {"title":"Hi","message":"Yo"} gives a 5000 duration and no action; a
        // missing title or message drops the whole notification.
        val duration = rawData["duration"]?.asLong ?: 5000
        // An action is kept only when both type and data are present; otherwise it becomes null.
        val action = rawData["action"]?.asJsonObject?.let { actionData ->
            val type = actionData["type"]?.asString ?: return@let null
            val data = actionData["data"] ?: return@let null

            type to data
        }

        pushDeserialized(title, message, duration, action)
    }

    fun run(action: NotificationAction<*>) {
        // Actions registered here run locally; any other action is sent as an ActionPacket.
        if (action !in actionRegistry) {
            LocalConnectionManager.connection.send(ActionPacket(action))
        } else {
            action.run()
        }
    }

    fun <T> registerAction(action: NotificationAction<T>) {
        actionRegistry.add(action)
    }

    // At most three notifications are shown at once; the rest wait in the queue
    private fun pushInternal(notification: Notification) {
        // With three active, a fourth notification waits in the queue until one of the three is
        // removed.
        if (overlay.getActiveNotifications().size >= 3) {
            queuedNotifications.add(notification)
        } else {
            overlay.push(notification)
        }
    }

    private suspend fun subscribeToNotifications(uuid: UUID) {
        // Keys the notifications event by the profile UUID string, so only this player's events
        // are requested.
        ServerSessionManager.subscribeTo(setOf(
            SessionSubscription(
                event = NOTIFICATIONS_EVENT_NAME,
                keys = setOf(uuid.toString())
            )
        ))
    }
}
