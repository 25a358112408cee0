/*
 * Cancels the store item's pending purchase confirmation on a left click, and ignores other
 * buttons.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.UIComponent
import gg.essential.elementa.events.UIClickEvent

class PurchaseCancelClickHandler(
    private val storeItem: StoreItemComponent,
): ( UIComponent, UIClickEvent ) -> Unit {

    override fun invoke( component: UIComponent, event: UIClickEvent ) {
        if (event.mouseButton != 0) return
        storeItem.cancelConfirmation()
    }

}
