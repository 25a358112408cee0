/*
 * Returns the slot's rightCaret to the highlight color over 0.25 seconds, the counterpart of the
 * enter handler.
 */
package gg.fenredex.mod.client.gui.components.wardrobe

import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.toConstraint
import gg.fenredex.mod.client.gui.MantlePalette

class RightCaretMouseLeaveHandler(
    private val slot: WardrobeSlotComponent,
): ( UIComponent, UIComponent ) -> Unit {

    override fun invoke( component: UIComponent, target: UIComponent ) {
        val anim = slot.rightCaret.makeAnimation()
        anim.setColorAnimation(Animations.OUT_EXP, 0.25f, MantlePalette.highlight.toConstraint())
        slot.rightCaret.animateTo(anim)
    }

}
