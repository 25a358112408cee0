/*
 * Renders a subscription for logs as {event:keys}; for example, keys a and b print as
 * {user_update:[a, b]}.
 */
package gg.fenredex.mod.client.sse

internal object SubscriptionFormatter : (SessionSubscription) -> CharSequence {
    override fun invoke(subscription: SessionSubscription): CharSequence {
        return "{${subscription.event}:${subscription.keys}}"
    }
}
