// Stand-in for Deftu's EventBus Invoker, written from Mantle's calls.
package dev.deftu.eventbus.invokers

interface Invoker {
    fun interface SubscriberMethod {
        fun invoke(event: Any?)
    }
}
