/*
 * Creates a fresh subscriber list on each call. ConcurrentSubscriberArrayList is used when the
 * event bus has threadSafety set, and SubscriberArrayList otherwise; every event class gets the
 * same kind of list.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import dev.deftu.eventbus.collection.ConcurrentSubscriberArrayList
import dev.deftu.eventbus.collection.SubscriberArrayList

import java.util.function.Function

class AuthenticatedSubscriberListFactory(private val eventBus: EventBus) :
    Function<Class<*>, MutableList<EventSubscriber>> {

    override fun apply(eventClass: Class<*>): MutableList<EventSubscriber> {
        return if (eventBus.threadSafety) {
            ConcurrentSubscriberArrayList()
        } else SubscriberArrayList()
    }

}
