/*
 * Confirms a purchase on a left click. The purchase runs on purchaseScope, and the confirmation is
 * closed afterwards whatever the result.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.UIComponent
import gg.essential.elementa.events.UIClickEvent
import gg.fenredex.mod.client.user.StoreManager
import kotlinx.coroutines.launch

class PurchaseConfirmClickHandler(
    private val storeItem: StoreItemComponent,
): ( UIComponent, UIClickEvent ) -> Unit {

    override fun invoke( component: UIComponent, event: UIClickEvent ) {
        if (event.mouseButton != 0 || !storeItem.purchaseConfirmationClickableState.get()) return
        // Clearing the flag before launching makes later clicks return early, so only one purchase
        // runs. PurchaseConfirmationEnabler is what sets the flag back to true.
        storeItem.purchaseConfirmationClickableState.set(false)

        purchaseScope.launch {
            when (StoreManager.makePurchase(storeItem.item)) {
                StoreManager.PurchaseResult.BOUGHT -> storeItem.isOwned.set(true)
                StoreManager.PurchaseResult.INSUFFICIENT_FUNDS -> storeItem.sendInsufficientFundsNotification()
                // FAILED changes nothing but still reaches cancelConfirmation below.
                StoreManager.PurchaseResult.FAILED -> {}
            }

            storeItem.cancelConfirmation()
        }
    }

}
