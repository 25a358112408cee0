/*
 * On mouse leave, animates the component's color back to the palette background over 0.5 seconds
 * with an OUT_EXP ease; target is unused.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.toConstraint
import gg.fenredex.mod.client.gui.MantlePalette

object StoreItemMouseLeaveHandler: ( UIComponent, UIComponent ) -> Unit {

    override fun invoke( component: UIComponent, target: UIComponent ) {
        val anim = component.makeAnimation()
        anim.setColorAnimation(Animations.OUT_EXP, 0.5f, MantlePalette.background.toConstraint())
        component.animateTo(anim)
    }

}
