/*
 * Prints a notice through TesterEnvironment when a spotlight rotation could not be parsed.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal object SpotlightParseFailureTesterMessage : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Failed to parse spotlight rotation!")
    }
}
