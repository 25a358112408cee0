/*
 * Removes one subscriber from the event bus's BlockBrokenEvent list; invoke and unsubscribe do the
 * same, and nothing happens when that list is absent.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber

import gg.fenredex.mod.client.events.BlockBrokenEvent

class BlockBrokenUnsubscriber(
	private val eventBus: EventBus,
	private val subscriber: EventSubscriber
) : () -> Unit {
	fun unsubscribe() {
		eventBus.subscribers[BlockBrokenEvent::class.java]
			?.remove(subscriber)
	}

	override fun invoke() {
		unsubscribe()
	}
}
