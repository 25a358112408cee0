/*
 * Hands TesterEnvironment.print a message with the server's raw SSE subscription body.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal class CurrentSubscriptionsTesterMessage(private val body: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Server sent current SSE subscriptions: $body")
    }
}
