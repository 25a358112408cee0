/*
 * For a JWT, launches the spotlight subscription on ServerSessionManager's scope and, separately
 * on storeFetchScope, fetches the store and applies the first rotation unless the fetch returned
 * null.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.sse.ServerSessionManager
import kotlinx.coroutines.launch

object StoreSetup: ( String ) -> Unit {

    override fun invoke( jwt: String ) {
        ServerSessionManager.launchOnDefaultScope(
            SpotlightSubscribeTask()
        )

        storeFetchScope.launch {
            val firstRotation = StoreManager.fetchStore( jwt )
            if ( firstRotation != null ) {
                StoreManager.update( firstRotation )
            }
        }
    }

}
