package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.sse.ServerSessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * Subscribes to all queued users, then clears the queue.
 */
internal class UserCacheManagerInitializeClosure3x1 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ServerSessionManager.subscribeTo(UserCacheManager.queuedSubscriptions)
        UserCacheManager.queuedSubscriptions.clear()
    }

}
