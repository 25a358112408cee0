/*
 * When invoked, drops the held subscriber from the bus's AuthEvent list, and does nothing if the
 * bus has no such list.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber

import gg.fenredex.mod.client.events.AuthEvent

class ClientSetupUnsubscriber(
    private val eventBus: EventBus,
    private val subscriber: EventSubscriber
) : () -> Unit {

    override fun invoke() {
        eventBus.subscribers.get(AuthEvent::class.java)?.remove(subscriber)
    }

}
