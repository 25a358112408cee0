/*
 * Acts on a left click on an item the user does not own. Too few gems brings up the
 * insufficient-funds notice, and otherwise the confirmation step starts.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.UIComponent
import gg.essential.elementa.events.UIClickEvent
import gg.fenredex.mod.client.user.WalletManager

class PurchaseButtonClickHandler(
    private val storeItem: StoreItemComponent,
    private val price: Int,
): ( UIComponent, UIClickEvent ) -> Unit {

    override fun invoke( component: UIComponent, event: UIClickEvent ) {
        if (event.mouseButton != 0 || storeItem.isOwned.get()) return

        // Equal gems suffice: with a price of 100, 99 gems shows the notice and 100 gems starts
        // confirmation.
        if (WalletManager.getWallet().gems < price) {
            storeItem.sendInsufficientFundsNotification()
        } else {
            storeItem.startConfirmation()
        }
    }

}
