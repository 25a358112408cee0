/*
 * Prints a notice through TesterEnvironment each time the session server sends a heartbeat.
 */
package gg.fenredex.mod.client.sse

import gg.fenredex.mod.utils.TesterEnvironment

internal object HeartbeatTesterMessage : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Session server sent heartbeat!")
    }
}
