package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.sse.ServerSessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * Subscribes to all queued users, then clears them from the queue (users queued meanwhile stay for the next run).
 */
internal class QueuedUserSubscribeTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val subscriptions = UserCacheManager.queuedSubscriptions.toSet()
        ServerSessionManager.subscribeTo(subscriptions)
        // subscribeTo logs failures instead of throwing, so this removal runs either way, but only
        // for the snapshot that was sent.
        UserCacheManager.queuedSubscriptions.removeAll(subscriptions)
    }

}
