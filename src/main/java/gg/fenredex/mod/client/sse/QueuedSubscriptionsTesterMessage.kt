/*
 * Prints how many queued subscriptions ServerSessionManager holds at the moment it is invoked.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal object QueuedSubscriptionsTesterMessage : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Handling ${ServerSessionManager.queuedSubscriptions.size} queued subscriptions...")
    }
}
