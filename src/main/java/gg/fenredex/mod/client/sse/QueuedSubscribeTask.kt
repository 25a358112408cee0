/*
 * Takes queued (type, subscription) pairs, drops the type, collapses duplicate subscriptions into
 * a set, and subscribes to that set through ServerSessionManager.
 */
package gg.fenredex.mod.client.sse

import kotlinx.coroutines.CoroutineScope

internal class QueuedSubscribeTask(
    private val toSubscribe: List<Pair<ServerSessionManager.QueuedSubscriptionType, SessionSubscription>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val subscriptions = toSubscribe.map(Pair<*, SessionSubscription>::second).toSet()
        ServerSessionManager.subscribeTo(subscriptions)
    }
}
