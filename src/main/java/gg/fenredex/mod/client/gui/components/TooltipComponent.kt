/*
 * Builds a tooltip from a small triangular pointer and a rounded body holding one line of text,
 * placed side by side in a container sized from its children. The direction sets the pointer's
 * rotation and which of the two follows the other, and NONE hides the pointer. Callers change the
 * text through setText, and the body and container resize to fit it.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIRoundedRectangle
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.boundTo
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.effect
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.plus
import gg.essential.elementa.dsl.provideDelegate
import gg.essential.elementa.dsl.toConstraint
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.effects.RotateEffect

class TooltipComponent(direction: TooltipDirection = TooltipDirection.NONE) : UIContainer() {

    enum class TooltipDirection {
        LEFT,
        RIGHT,
        NONE,
    }

    private val tooltipPointer by TriangleComponent(MantlePalette.background).constrain {
        x = when (direction) {
            TooltipDirection.RIGHT -> SiblingConstraint()
            else -> 0.pixels
        }
        y = CenterConstraint()
        height = 5.pixels
        width = 5.pixels
    }.effect(
        RotateEffect(
            when (direction) {
                // LEFT rotates the pointer 270 degrees, while RIGHT and NONE both use 90.
                TooltipDirection.LEFT -> 270f
                else -> 90f
            },
        ),
    ) childOf this

    private val tooltip by UIRoundedRectangle(4f).constrain {
        if (direction == TooltipDirection.LEFT) {
            // With LEFT, the body is placed directly after the pointer; otherwise its x keeps the
            // default.
            x = SiblingConstraint()
        }
        // Adds 15 pixels of padding to the text's size on each axis, so text 60 by 9 pixels gives
        // a 75 by 24 body.
        width = ChildBasedSizeConstraint() + 15.pixels
        height = ChildBasedSizeConstraint() + 15.pixels
        color = MantlePalette.background.toConstraint()
    } childOf this

    private val tooltipText by UIText().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        color = MantlePalette.text.toConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf tooltip

    fun setText(text: String): TooltipComponent {
        tooltipText.setText(text)

        // Returns this so calls can be chained.
        return this
    }

    init {
        this.constrain {
            width = ChildBasedSizeConstraint()
            // The container's height follows the body, so the vertically centered pointer lines up
            // with the body's midline.
            height = 100.percent boundTo tooltip
        }

        if (direction == TooltipDirection.NONE) {
            tooltipPointer.hide(true)
        }
    }

}
