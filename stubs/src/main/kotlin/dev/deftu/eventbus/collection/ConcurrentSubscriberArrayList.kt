// Stand-in for Deftu's EventBus ConcurrentSubscriberArrayList (kept in priority order, highest first), written from Mantle's calls.
package dev.deftu.eventbus.collection

import dev.deftu.eventbus.EventSubscriber
import java.util.concurrent.CopyOnWriteArrayList

class ConcurrentSubscriberArrayList : CopyOnWriteArrayList<EventSubscriber>() {
    @Synchronized
    override fun add(element: EventSubscriber): Boolean {
        val index = indexOfFirst { it.priority < element.priority }
        if (index < 0) super.add(element) else super.add(index, element)
        return true
    }
}
