// Stand-in for Deftu's EventBus builder (bus { }), written from Mantle's calls.
package dev.deftu.eventbus

import dev.deftu.eventbus.invokers.Invoker
import dev.deftu.eventbus.invokers.LMFInvoker

class EventBusBuilder {
    var invoker: Invoker = LMFInvoker()
    var threadSafety: Boolean = false
}

fun bus(lambda: EventBusBuilder.() -> Unit = {}): EventBus = EventBusBuilder().apply(lambda).let { EventBus(it.invoker, it.threadSafety) }
