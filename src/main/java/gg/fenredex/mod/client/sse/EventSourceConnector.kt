/*
 * Given a JWT, cancels any current server-sent event stream and opens a new authenticated GET to
 * the /listener endpoint, storing it in ServerSessionManager.eventSource with a fresh
 * ServerSessionListener.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.utils.withAuth

import okhttp3.Request

internal object EventSourceConnector : (String) -> Unit {
    override fun invoke(jwt: String) {
        ServerSessionManager.eventSource?.cancel()

        ServerSessionManager.eventSource = ServerSessionManager.factory.newEventSource(
            Request.Builder().url(MantleConstants.baseUrl + "/listener").withAuth(jwt).get().build(),
            ServerSessionManager.ServerSessionListener()
        )
    }
}
