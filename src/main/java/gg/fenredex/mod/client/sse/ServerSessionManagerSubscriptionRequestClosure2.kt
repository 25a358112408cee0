package gg.fenredex.mod.client.sse

internal object ServerSessionManagerSubscriptionRequestClosure2 : (SessionSubscription) -> CharSequence {
    override fun invoke(subscription: SessionSubscription): CharSequence {
        return "{${subscription.event}:${subscription.keys}}"
    }
}
