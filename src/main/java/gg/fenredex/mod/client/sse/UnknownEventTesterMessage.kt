/*
 * Prints, through TesterEnvironment, the type of a session event that matched none of the handled
 * types.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal class UnknownEventTesterMessage(private val type: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Unknown event type: $type")
    }
}
