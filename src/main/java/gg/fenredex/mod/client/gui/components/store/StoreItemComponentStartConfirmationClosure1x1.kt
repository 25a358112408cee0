package gg.fenredex.mod.client.gui.components.store

class StoreItemComponentStartConfirmationClosure1x1(
    private val storeItem: StoreItemComponent,
): () -> Unit {

    override fun invoke() {
        storeItem.purchaseConfirmationClickableState.set(true)
    }

}
