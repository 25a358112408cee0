/*
 * Awaits the login result and spreads it through the client. It stores the response and its token
 * on AuthenticationManager, records the user as self, in the wallet and in the user cache, and
 * loads that user's cosmetics. Finally it subscribes to user_update for this UUID. A failed
 * request rethrows at await, before any of this state changes.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.WalletManager

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class AuthenticationResponseHandler(
    private val response: Deferred<AuthenticationResponse>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AuthenticationManager.authResponse = response.await()
        AuthenticationManager.jwt = AuthenticationManager.authResponse.jwt
        val selfUser = AuthenticationManager.authResponse.user
        // UUID.fromString throws IllegalArgumentException on a malformed string, and by then jwt
        // has already been stored.
        val uuid = UUID.fromString(selfUser.uuid)
        Mantle.setSelfUser(selfUser)
        WalletManager.attemptUpdateFrom(selfUser)
        UserCacheManager.setCachedUser(uuid, selfUser)
        CosmeticRegistry.loadPlayerCosmetics(uuid)
        ServerSessionManager.launchOnDefaultScope {
            ServerSessionManager.subscribeTo(
                setOf(
                    SessionSubscription(
                        "user_update",
                        setOf(uuid.toString())
                    )
                )
            )
        }
    }

}
