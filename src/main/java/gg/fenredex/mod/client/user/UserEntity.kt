package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.EquippedCosmetic

/**
 * A user, with their equipped cosmetics and wallet.
 */
data class UserEntity(
    val uuid: String,
    val username: String,
    val skin: String?,
    val slim: Boolean,
    var cosmetics: List<EquippedCosmetic>,
    val wallet: WalletEntity?,
    val onboardingComplete: Boolean?
)
