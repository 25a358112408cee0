/*
 * Prints a received session event's type and raw data string through TesterEnvironment.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal class SessionEventTesterMessage(private val type: String, private val data: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Server session event: $type, $data")
    }
}
