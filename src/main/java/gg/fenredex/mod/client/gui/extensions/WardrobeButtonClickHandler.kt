/*
 * Opens the wardrobe modal on a left click, and does nothing when the extension has no wardrobe
 * modal.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.essential.elementa.UIComponent
import gg.essential.elementa.events.UIClickEvent

class WardrobeButtonClickHandler(
    private val extension: StoreWardrobeExtension,
): ( UIComponent, UIClickEvent ) -> Unit {

    override fun invoke( component: UIComponent, event: UIClickEvent ) {
        if (event.mouseButton != 0) return
        extension.wardrobeModal?.open()
    }

}
