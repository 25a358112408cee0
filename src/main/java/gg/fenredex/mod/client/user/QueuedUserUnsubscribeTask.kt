/*
 * The queue is cleared even when the request fails, because unsubscribeFrom logs errors instead of
 * throwing; it is also cleared when the entries were only re-queued while the stream was closed.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.sse.ServerSessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards all queued unsubscriptions, then clears the queue.
 */
internal class QueuedUserUnsubscribeTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ServerSessionManager.unsubscribeFrom(UserCacheManager.queuedUnsubscriptions)
        UserCacheManager.queuedUnsubscriptions.clear()
    }

}
