package gg.fenredex.mod.client.user

/**
 * A user's wallet, holding their gem balance.
 */
data class WalletEntity(
    val gems: Int
)
