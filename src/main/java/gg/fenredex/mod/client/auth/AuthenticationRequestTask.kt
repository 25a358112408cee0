/*
 * Adapts AuthenticationManager.authenticate into the suspend block that async expects; the scope
 * argument is unused.
 */
package gg.fenredex.mod.client.auth

import kotlinx.coroutines.CoroutineScope

internal class AuthenticationRequestTask : suspend (CoroutineScope) -> AuthenticationResponse {

    override suspend fun invoke(scope: CoroutineScope): AuthenticationResponse = AuthenticationManager.authenticate()

}
