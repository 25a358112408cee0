/*
 * Prints the subscriptions just sent, each as {event:keys} and joined with commas, through
 * TesterEnvironment.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal class UpdatedSubscriptionsTesterMessage(private val subs: Set<SessionSubscription>) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Updated SSE subscriptions: ${subs.joinToString(separator = ", ") { "{${it.event}:${it.keys}}" }}")
    }
}
