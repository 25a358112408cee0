package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.invokers.Invoker

import gg.fenredex.mod.client.events.AuthEvent

class AuthenticatedListener(
    private val block: (String) -> Unit
) : Invoker.SubscriberMethod {
    override fun invoke(event: Any?) {
        // Only an AuthEvent is accepted; the event itself carries nothing used here
        event as AuthEvent
        // Throws if jwt is still null; beginAuthentication sets jwt before it posts AuthEvent.
        block(AuthenticationManager.jwt!!)
    }

}
