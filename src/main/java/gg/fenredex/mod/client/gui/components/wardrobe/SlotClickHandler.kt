/*
 * Both branches pass selectItem the current index from validItems, which is -1 when the id is
 * absent, plus a target index. Buttons other than 0 and 1 fall through the when and do nothing.
 */
package gg.fenredex.mod.client.gui.components.wardrobe

import gg.essential.elementa.UIComponent
import gg.essential.elementa.events.UIClickEvent

class SlotClickHandler(
    private val slot: WardrobeSlotComponent,
): ( UIComponent, UIClickEvent ) -> Unit {

    // Left click moves to the next item, right click empties the slot
    override fun invoke( component: UIComponent, event: UIClickEvent ) {
        val currentIndex = slot.validItems.indexOfFirst { it.id == slot.currentId }
        when (event.mouseButton) {
            0 -> slot.selectItem(currentIndex, slot.forwardIndex(currentIndex))
            1 -> slot.selectItem(currentIndex, -1)
        }
    }

}
