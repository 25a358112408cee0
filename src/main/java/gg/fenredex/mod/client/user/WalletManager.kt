package gg.fenredex.mod.client.user

import com.google.gson.JsonObject

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.utils.maybeGetInteger
import gg.fenredex.mod.utils.parseJson

import java.util.UUID

/**
 * Our wallet manager
 */
object WalletManager {
    private const val WALLET_UPDATE_EVENT_NAME = "user_wallet_update"

    private var wallet: WalletEntity? = null

    fun initialize() {
        // Subscribes only for the local profile, once authentication is available.
        AuthenticationManager.ifOrWhenAuthenticated {
            ServerSessionManager.launchOnDefaultScope {
                subscribeToWalletUpdates(GameProfileWrapper.localProfile.id)
            }
        }
    }

    /**
     * Stores the given wallet and posts a [WalletUpdateEvent].
     * @param wallet WalletEntity
     */
    fun update(wallet: WalletEntity) {
        // Stored before the event is posted, so handlers calling getWallet() see the new balance.
        this.wallet = wallet

        Mantle.eventBus.post(WalletUpdateEvent(wallet))
    }

    /**
     * Attempt to update if the user entity contains a wallet
     *
     * @param user UserEntity
     */
    fun attemptUpdateFrom(user: UserEntity) {
        // A user without a wallet leaves the current wallet unchanged and posts no event.
        user.wallet?.let {
            update(it)
        }
    }

    /**
     * Updates the wallet with one received from the server.
     */
    fun updateFromServer(wallet: WalletEntity) {
        this.update(wallet)
    }

    /**
     * Creates a wallet from raw JSON, or null if it isn't an object
     * or has no gems.
     */
    fun createWallet(rawJson: String): WalletEntity? {
        val jsonElement = parseJson(rawJson)
        if (!jsonElement.isJsonObject) {
            return null
        }
        return createWallet(jsonElement.asJsonObject)
    }

    /**
     * Creates a wallet from a JSON object, or null if it has no gems.
     */
    fun createWallet(json: JsonObject) = json.maybeGetInteger("gems")?.let { gems -> WalletEntity(gems) }

    /**
     * Get the [wallet], or a placeholder wallet with -3 gems if none is set.
     */
    fun getWallet(): WalletEntity {
        // The placeholder is built on each call and never stored, so wallet stays null until
        // update() runs.
        return wallet ?: WalletEntity(-3)
    }

    /**
     * Subscribe to wallet update events for the given user.
     */
    private suspend fun subscribeToWalletUpdates(uuid: UUID) {
        // Sent right away, unlike user update subscriptions, which UserCacheManager queues and
        // sends every 10th tick.
        ServerSessionManager.subscribeTo(
            setOf(
                SessionSubscription(
                    WALLET_UPDATE_EVENT_NAME,
                    setOf(uuid.toString())
                )
            )
        )
    }
}
