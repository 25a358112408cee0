package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import dev.deftu.eventbus.collection.ConcurrentSubscriberArrayList
import dev.deftu.eventbus.collection.SubscriberArrayList

import java.util.function.Function

class StatisticCollectorInitializeInlinedOnDefaultClosure8<T, R> constructor(
    private val thisOn: EventBus,
) : Function<Class<*>, List<EventSubscriber>> {
    override fun apply(t: Class<*>): List<EventSubscriber> {
        return if (thisOn.threadSafety) {
            ConcurrentSubscriberArrayList()
        } else {
            SubscriberArrayList()
        }
    }
}
