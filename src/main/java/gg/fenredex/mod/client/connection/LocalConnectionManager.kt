/*
 * Owns the single LocalConnection and its observable state. The first initialize call connects,
 * and each open starts client setup through AuthenticationManager. Every close schedules another
 * connect after five seconds, so retries continue for as long as attempts keep failing.
 */
package gg.fenredex.mod.client.connection

import gg.essential.elementa.state.BasicState
import gg.fenredex.mod.client.auth.AuthenticationManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.apache.logging.log4j.LogManager

/**
 * SupervisorJob keeps one failed reconnect coroutine from cancelling later ones.
 */
private val reconnectScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

object LocalConnectionManager {
    private const val RECONNECT_DELAY = 5000L

    private val logger = LogManager.getLogger("Mantle Local Connection")
    private var initialized = false

    val connectionState = BasicState(false)
    var hasConnectedPreviously = false
        private set
    val connection = LocalConnection()

    fun initialize() {
        if (initialized) return
        initialized = true

        connection.connect()
    }

    fun isConnected(): Boolean = connectionState.get()

    internal fun handleOpen(connection: LocalConnection) {
        hasConnectedPreviously = true
        connectionState.set(true)

        AuthenticationManager.beginClientSetup(connection) {
            logger.info("Connected to the Mantle app!")
        }
    }

    internal fun handleClose() {
        // The message is logged only on the drop from connected, so repeated failed retries stay
        // quiet.
        if (connectionState.get()) logger.info("Lost connection to the Mantle app, retrying...")
        connectionState.set(false)

        reconnectScope.launch {
            delay(RECONNECT_DELAY)
            connection.connect()
        }
    }
}
