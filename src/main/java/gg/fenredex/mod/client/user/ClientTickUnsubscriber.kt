package gg.fenredex.mod.client.user

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import gg.fenredex.mod.client.events.ClientTickEvent

/**
 * Removes the given subscriber from the client tick listeners of the event bus.
 */
class ClientTickUnsubscriber(
    private val eventBus: EventBus,
    private val subscriber: EventSubscriber,
) : () -> Unit {

    override fun invoke() {
        // Returns quietly when ClientTickEvent has no list yet; removing an absent subscriber also
        // changes nothing.
        val listeners = eventBus.subscribers[ClientTickEvent::class.java] ?: return
        listeners.remove(subscriber)
    }

}
