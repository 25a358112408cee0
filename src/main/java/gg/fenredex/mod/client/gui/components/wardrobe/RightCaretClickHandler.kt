/*
 * On a left click, looks up the current item's index, -1 when its id is absent, and passes it to
 * selectItem together with forwardIndex of it.
 */
package gg.fenredex.mod.client.gui.components.wardrobe

import gg.essential.elementa.UIComponent
import gg.essential.elementa.events.UIClickEvent

class RightCaretClickHandler(
    private val slot: WardrobeSlotComponent,
): ( UIComponent, UIClickEvent ) -> Unit {

    override fun invoke( component: UIComponent, event: UIClickEvent ) {
        if (event.mouseButton != 0) return

        val currentIndex = slot.validItems.indexOfFirst { it.id == slot.currentId }
        slot.selectItem(currentIndex, slot.forwardIndex(currentIndex))
    }

}
