/*
 * When invoked, removes its subscriber from the bus's WorldLeaveEvent list and does nothing if
 * that event has no list.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber

import gg.fenredex.mod.client.events.WorldLeaveEvent

class WorldLeaveUnsubscriber(
    private val eventBus: EventBus,
    private val subscriber: EventSubscriber
) : () -> Unit {

    override fun invoke() {
        eventBus.subscribers[WorldLeaveEvent::class.java]
            ?.remove(subscriber)
    }

}
