// Stand-in for Deftu's EventBus LMFInvoker, written from Mantle's calls.
package dev.deftu.eventbus.invokers

class LMFInvoker : Invoker
