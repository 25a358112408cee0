/*
 * Subscribes with the single key global to the event named
 * StoreManager.SPOTLIGHT_UPDATE_EVENT_NAME; while the stream is closed, the request waits in
 * ServerSessionManager's queue until the stream opens.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import kotlinx.coroutines.CoroutineScope

/**
 * Subscribes to the global spotlight (store rotation) updates.
 */
class SpotlightSubscribeTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ServerSessionManager.subscribeTo(
            setOf(SessionSubscription(StoreManager.SPOTLIGHT_UPDATE_EVENT_NAME, setOf("global")))
        )
    }

}
