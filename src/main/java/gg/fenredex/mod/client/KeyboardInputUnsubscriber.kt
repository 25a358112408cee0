/*
 * When invoked, removes the held subscriber from the bus's KeyboardInputEvent list. If the bus has
 * no list for that class, the safe call makes it do nothing.
 */
package gg.fenredex.mod.client

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber

import gg.fenredex.mod.client.events.KeyboardInputEvent

class KeyboardInputUnsubscriber(private val eventBus: EventBus, private val subscriber: EventSubscriber) :
    () -> Unit
{
    override operator fun invoke()
    {
        eventBus.subscribers[KeyboardInputEvent::class.java]?.remove(subscriber)
    }
}
