/*
 * A bordered button that sizes itself around a padded inner container and fades its background
 * colour on hover. Children added through addChild go into that container, so the button's size
 * follows its content plus 12 pixels. Entering with the mouse animates to the highlight colour
 * over 0.25 seconds, and leaving animates back to the background colour.
 */
package gg.fenredex.mod.client.gui.components.interactions

import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.plus
import gg.essential.elementa.dsl.toConstraint
import gg.essential.elementa.effects.OutlineEffect
import gg.fenredex.mod.client.gui.MantlePalette

class ButtonComponent : UIBlock(MantlePalette.background) {
    private val content: UIContainer = UIContainer().apply {
        constraints.width = ChildBasedSizeConstraint() + 12.pixels
        constraints.height = ChildBasedSizeConstraint() + 12.pixels
    }

    init {
        enableEffect(OutlineEffect(MantlePalette.primary, 1f))
        // super.addChild is required here, because the override below would try to put content
        // inside itself.
        super.addChild(content)
        constraints.width = ChildBasedSizeConstraint()
        constraints.height = ChildBasedSizeConstraint()
        onMouseEnter {
            val anim = it.makeAnimation()
            anim.setColorAnimation(Animations.IN_OUT_EXP, 0.25f, MantlePalette.buttonsHighlight.toConstraint())
            it.animateTo(anim)
        }.onMouseLeave {
            val anim = it.makeAnimation()
            anim.setColorAnimation(Animations.IN_OUT_EXP, 0.25f, MantlePalette.background.toConstraint())
            it.animateTo(anim)
        }
    }

    // Children go into the padded inner container rather than the button itself
    override fun addChild(component: UIComponent): UIComponent {
        content.addChild(component)
        // Returning the button rather than content keeps chained calls aimed at the button.
        return this
    }


}
