// Stand-in for Deftu's EventBus EventSubscriber, written from Mantle's calls.
package dev.deftu.eventbus

import dev.deftu.eventbus.invokers.Invoker

class EventSubscriber(val listener: Any, val priority: EventPriority, val invoker: Invoker.SubscriberMethod?) {
    operator fun invoke(arg: Any?) = (invoker ?: listener as Invoker.SubscriberMethod).invoke(arg)
}
