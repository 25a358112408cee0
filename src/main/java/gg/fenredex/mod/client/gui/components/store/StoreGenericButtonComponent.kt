/*
 * A small store button made of a text label on a coloured block. The outer container sizes to its
 * largest child, the block. The block sizes to the text plus 6 pixels of width and 3 pixels of
 * height, with the text centred inside it. The block reads its colour from the outer container, so
 * callers colour the button by constraining the container.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.dsl.basicColorConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.plus
import gg.essential.elementa.dsl.provideDelegate
import gg.fenredex.mod.client.Mantle

class StoreGenericButtonComponent(private val textContent: String) : UIContainer() {

    private val background: UIBlock by UIBlock().constrain {
        width = ChildBasedSizeConstraint(2f) + 6.pixels
        height = ChildBasedMaxSizeConstraint() + 3.pixels
        // The lambda runs on every colour query, so a state-driven colour set on the container
        // shows through at once.
        color = basicColorConstraint { this@StoreGenericButtonComponent.color }
    } childOf this

    private val text: UIText by UIText(textContent).constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf background

    init {
        constrain {
            width = ChildBasedMaxSizeConstraint()
            height = ChildBasedMaxSizeConstraint()
        }
    }
}
