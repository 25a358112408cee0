/*
 * On an AuthEvent, sends the current token over the given connection and then runs the block held
 * in the shared AtomicReference, through handleClientSetup.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.invokers.Invoker

import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.events.AuthEvent

import java.util.concurrent.atomic.AtomicReference

class ClientSetupAuthListener(
    private val block: AtomicReference<(() -> Unit)?>,
    private val connection: LocalConnection
) : Invoker.SubscriberMethod {

    override fun invoke(event: Any?) {
        // Only an AuthEvent is accepted; the event itself carries nothing used here
        event as AuthEvent
        // jwt!! depends on the token being stored before AuthEvent is posted, which
        // AuthenticationManager's launch block does.
        AuthenticationManager.handleClientSetup(connection, AuthenticationManager.jwt!!, block.get() as () -> Unit)
    }
    
}
