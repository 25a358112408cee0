/*
 * Sets the item's purchaseConfirmationClickableState back to true.
 */
package gg.fenredex.mod.client.gui.components.store

class PurchaseConfirmationEnabler(
    private val storeItem: StoreItemComponent,
): () -> Unit {

    override fun invoke() {
        storeItem.purchaseConfirmationClickableState.set(true)
    }

}
