/*
 * Builds a store price button: a colored block holding a gem icon and the price, or only the label
 * "Owned" once the item is owned. The shared ownedState drives the label text and background color
 * through mapped states. Icon visibility, width padding and text position are set once at
 * construction and later changed by configureOwnedState. A listener on ownedState queues that
 * layout change on the window's render queue when the state turns true. When the state turns
 * false, it closes the enclosing modal and logs an error instead.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.plus
import gg.essential.elementa.dsl.provideDelegate
import gg.essential.elementa.state.State
import gg.essential.elementa.state.toConstraint
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.icons.GemIconComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import org.apache.logging.log4j.LogManager

class StorePurchaseButtonComponent(price: Int, private val ownedState: State<Boolean>) : UIContainer() {
    private val background by UIBlock().constrain {
        // The padding is 6 pixels when owned and 3 otherwise, but isOwned is read only once here,
        // so later changes depend on configureOwnedState.
        width = ChildBasedSizeConstraint(2.0f) + if (isOwned) 6.pixels else 3.pixels
        height = ChildBasedMaxSizeConstraint() + 3.pixels
        color = ownedState.map { if (it) MantlePalette.stroke else MantlePalette.primary }.toConstraint()
    } childOf this

    private val icon by GemIconComponent().constrain {
        x = 3.pixels
        y = CenterConstraint()

        width = 8.pixels
        height = 6.pixels
    } childOf background

    private val text by UIText(ownedState.map { isOwned -> if (isOwned) "Owned" else price.toString() }).constrain {
        // When not owned, the text follows the icon: icon x 3 plus width 8 plus a gap of 3 puts
        // the price at x = 14.
        x = if (isOwned) 3.pixels else SiblingConstraint(3f)
        y = CenterConstraint()

        fontProvider = Mantle.bahnschriftFontProvider
    } childOf background

    /**
     * Setting this writes the shared state, so it fires the listener registered in init.
     */
    var isOwned: Boolean
        get() = ownedState.get()
        set(value) {
            ownedState.set(value)
        }

    init {
        constraints.width = ChildBasedMaxSizeConstraint()
        constraints.height = ChildBasedMaxSizeConstraint()

        // The listener reacts only to later changes, so a button created already owned needs its
        // owned layout applied here.
        if (isOwned) configureOwnedState()

        this.ownedState.onSetValue {
            Window.enqueueRenderOperation {
                if (it) {
                    configureOwnedState()
                } else {
                    ModalComponent.of(this).close()
                    LogManager.getLogger().error("Something went wrong! Owned state of a store cosmetic was set to false..? That's very strange!")
                }
            }
        }
    }

    // Owned items show only the label, so the gem icon is hidden and the text moved to the left edge.
    private fun configureOwnedState() {
        icon.hide(true)

        // This matches the owned padding in the background's initial width, so a button that
        // becomes owned later ends up the same size as one created owned.
        background.constraints.width = ChildBasedSizeConstraint(2.0f) + 6.pixels
        text.constraints.x = 3.pixels
    }
}
