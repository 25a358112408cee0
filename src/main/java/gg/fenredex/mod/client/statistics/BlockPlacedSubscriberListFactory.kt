/*
 * Creates an empty subscriber list for an event class and ignores which class it is given: a
 * ConcurrentSubscriberArrayList when the bus has threadSafety set, otherwise a
 * SubscriberArrayList, built fresh on each call.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import dev.deftu.eventbus.collection.ConcurrentSubscriberArrayList
import dev.deftu.eventbus.collection.SubscriberArrayList

import java.util.function.Function

class BlockPlacedSubscriberListFactory(
    private val eventBus: EventBus,
) : Function<Class<*>, List<EventSubscriber>> {
    override fun apply(t: Class<*>): List<EventSubscriber> {
        return if (eventBus.threadSafety) {
            ConcurrentSubscriberArrayList()
        } else {
            SubscriberArrayList()
        }
    }
}
