/*
 * Collapses queued (type, subscription) pairs into a set of subscriptions, so a duplicate is sent
 * once, and unsubscribes from that set through ServerSessionManager.
 */
package gg.fenredex.mod.client.sse

import kotlinx.coroutines.CoroutineScope

internal class QueuedUnsubscribeTask(
    private val toUnsubscribe: List<Pair<ServerSessionManager.QueuedSubscriptionType, SessionSubscription>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val subscriptions = toUnsubscribe.map(Pair<*, SessionSubscription>::second).toSet()
        ServerSessionManager.unsubscribeFrom(subscriptions)
    }
}
