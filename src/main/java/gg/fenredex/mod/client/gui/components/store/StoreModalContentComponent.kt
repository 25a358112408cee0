/*
 * Builds the store modal's body with Elementa: a fixed-size panel holding a header (title, wallet,
 * close button), a thin separator and a scrollable area with daily and weekly offer sections.
 * Components are created as delegated properties in declaration order and attached with childOf,
 * so sibling-based positions follow that order. The init block connects the close click to the
 * owning modal, attaches a custom scrollbar and fills both sections from StoreManager's current
 * rotation. Callers refresh the header wallet through updateWallet and the offer lists through
 * updateRotation.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.ScrollComponent
import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.basicHeightConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.minus
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixel
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.plus
import gg.essential.elementa.dsl.provideDelegate
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.WalletComponent
import gg.fenredex.mod.client.gui.components.icons.CloseIconComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalContent
import gg.fenredex.mod.client.user.StoreManager
import gg.fenredex.mod.client.user.WalletEntity
import gg.fenredex.mod.client.user.WalletManager

class StoreModalContentComponent(
    override val modal: ModalComponent
) : UIContainer(), ModalContent {

    private val background by UIBlock(MantlePalette.background).constrain {
        width = 382.pixels
        height = 247.pixels
    } childOf this

    private val headerContainer by UIContainer().constrain {
        width = 100.percent
        // Height is the tallest child plus 8 pixels, and the children are vertically centred. For
        // example, a 10-pixel wallet gives an 18-pixel header with 4 pixels above and below it.
        height =  ChildBasedMaxSizeConstraint() + 8.pixels
    } childOf background

    private val headerText by UIText("Store").constrain {
        x = 12.pixels
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf headerContainer

    private val headerRightContainer by UIContainer().constrain {
        // Sits 12 pixels in from the right edge, matching the title's 12-pixel left inset.
        x = 12.pixels(alignOpposite = true)
        y = CenterConstraint()
        // Width is the sum of the children's widths plus 8 pixels between them. For example, the
        // 6-pixel close button and a 50-pixel wallet give 64.
        width = ChildBasedSizeConstraint(8f)
        height = ChildBasedMaxSizeConstraint()
    } childOf headerContainer

    private val headerCloseButtonContainer by UIContainer().constrain {
        // The close button is pinned to the right edge, and the wallet declared after it is placed
        // 8 pixels to its left.
        x = 0.pixels(alignOpposite = true)
        y = CenterConstraint()
        width = 6.pixels
        height = 6.pixels
    } childOf headerRightContainer

    private val headerCloseButtonIcon by CloseIconComponent().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 100.percent
        height = 100.percent
    } childOf headerCloseButtonContainer

    private val headerWallet by WalletComponent(WalletManager.getWallet()).constrain {
        x = SiblingConstraint(8f, alignOpposite = true)
        y = CenterConstraint()
    } childOf headerRightContainer

    private val separator by UIBlock(MantlePalette.stroke).constrain {
        x = CenterConstraint()
        y = SiblingConstraint()
        // Subtracting 24 pixels and centring leaves a 12-pixel margin on each side, so the line is
        // 358 of the panel's 382 pixels.
        width = 100.percent - 24.pixels
        height = 1.pixels
    } childOf background

    // Fills the space left below the header and separator
    private val contentContainer by UIContainer().constrain {
        y = SiblingConstraint()
        width = 100.percent
        // The height is recomputed from the header and separator at every layout, so the scroll
        // area always fills exactly what remains of the 247-pixel panel.
        height = 100.percent - basicHeightConstraint { headerContainer.getHeight() + separator.getHeight() }
    } childOf background

    private val innerContentContainer by ScrollComponent().constrain {
        width = 100.percent
        height = 100.percent
    } childOf contentContainer

    private val innerContentScrollBar by UIBlock(MantlePalette.primary).constrain {
        // No height or y is set here because the ScrollComponent sizes and moves this grip once it
        // is registered in init.
        x = 1.pixel(alignOpposite = true)
        width = 2.pixels
    } childOf contentContainer

    private val dailyContainer by UIContainer().constrain {
        width = 100.percent
        // Grows with the offer content plus its 1-pixel separator.
        height = ChildBasedSizeConstraint()
    } childOf innerContentContainer

    private val dailyContent by StoreTimelyContentComponent(
        "Today on Mantle",
        2,
        1,
        StoreManager.dailyItems
    ) childOf dailyContainer

    private val dailyContentSeparator by UIBlock(MantlePalette.stroke).constrain {
        x = 12.pixels
        y = SiblingConstraint()
        width = 100.percent - 24.pixels
        height = 1.pixels
    } childOf dailyContainer

    private val weeklyContainer by UIContainer().constrain {
        // Stacked under the daily section by sibling order.
        y = SiblingConstraint()
        width = 100.percent
        height = ChildBasedSizeConstraint()
    } childOf innerContentContainer

    private val weeklyContent by StoreTimelyContentComponent(
        "This week on Mantle",
        6,
        3,
        StoreManager.weeklyItems
    ) childOf weeklyContainer

    init {
        headerCloseButtonContainer.onMouseClick { event ->
            if (event.mouseButton != 0) return@onMouseClick
            modal.close()
        }

        // The second argument hides the grip while the content fits without scrolling.
        innerContentContainer.setVerticalScrollBarComponent(innerContentScrollBar, true)

        // Applying the rotation at construction makes an empty section start hidden.
        updateRotation(StoreManager.rotation)
    }

    fun updateWallet(wallet: WalletEntity) {
        // The right-hand header container's width is child-based, so a wider wallet readout shifts
        // its left edge automatically.
        headerWallet.updateWallet(wallet)
    }

    fun updateRotation(rotation: StoreManager.StoreRotation) {
        weeklyContent.updateContent(rotation.weekly)
        // Each section gets its new items first and is then hidden when its list is empty or shown
        // again when it is not.
        if (rotation.weekly.isEmpty()) {
            weeklyContainer.hide(true)
        } else {
            weeklyContainer.unhide(true)
        }

        dailyContent.updateContent(rotation.daily)
        if (rotation.daily.isEmpty()) {
            dailyContainer.hide(true)
        } else {
            dailyContainer.unhide(true)
        }
    }
}
