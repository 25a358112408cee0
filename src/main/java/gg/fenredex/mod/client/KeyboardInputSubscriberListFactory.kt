/*
 * Hands the event bus a new, empty subscriber list for an event class. It picks
 * ConcurrentSubscriberArrayList when the bus has threadSafety set and SubscriberArrayList
 * otherwise; the eventClass argument is never read.
 */
package gg.fenredex.mod.client

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import dev.deftu.eventbus.collection.ConcurrentSubscriberArrayList
import dev.deftu.eventbus.collection.SubscriberArrayList

import java.util.function.Function

class KeyboardInputSubscriberListFactory(private val eventBus: EventBus) : Function<Class<*>, List<EventSubscriber>?>
{
    override fun apply(eventClass: Class<*>): List<EventSubscriber> =
        if (eventBus.threadSafety) ConcurrentSubscriberArrayList()
        else SubscriberArrayList()
}
