// Stand-in for Deftu's EventBus (EventBus, on), written from Mantle's calls.
package dev.deftu.eventbus

import dev.deftu.eventbus.collection.ConcurrentSubscriberArrayList
import dev.deftu.eventbus.collection.SubscriberArrayList
import dev.deftu.eventbus.invokers.Invoker
import java.util.concurrent.ConcurrentHashMap

class EventBus(val invoker: Invoker, val threadSafety: Boolean) {
    val subscribers: MutableMap<Class<*>, MutableList<EventSubscriber>> = if (threadSafety) ConcurrentHashMap() else HashMap()

    fun post(event: Any) {
        subscribers[event.javaClass]?.toTypedArray()?.forEach { it(event) }
    }
}

inline fun <reified T> EventBus.on(priority: EventPriority = EventPriority.NORMAL, crossinline listener: T.(T) -> Unit): () -> Unit {
    val method = Invoker.SubscriberMethod { event -> (event as T).let { it.listener(it) } }
    val subscriber = EventSubscriber(method, priority, method)
    subscribers.computeIfAbsent(T::class.java) { if (threadSafety) ConcurrentSubscriberArrayList() else SubscriberArrayList() }.add(subscriber)
    return { subscribers[T::class.java]?.remove(subscriber) }
}
