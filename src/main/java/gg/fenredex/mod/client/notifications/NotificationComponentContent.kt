/*
 * Builds the inner layout of a notification card. A bold title and the message are stacked in a
 * text column at the top-left, and a small close icon is pinned to the top-right corner. Clicking
 * the close area asks the owning NotificationComponent to swipe the card out. The text column
 * takes whatever width is left after the padding and the close button. The container's height
 * follows its tallest child plus padding.
 */
package gg.fenredex.mod.client.notifications

import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIWrappedText
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.FillConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.*
import gg.essential.universal.ChatColor
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.components.icons.CloseIconComponent

/**
 * Notification content displayed inside a [NotificationComponent], containing of a title, message & close button.
 */
internal class NotificationComponentContent(
    notification: Notification,
    private val component: NotificationComponent,
): UIContainer() {

    private val closeButtonContainer by UIContainer()
        .constrain {
            x = 6.pixels(alignOpposite = true)
            y = 6.pixels
            width = 6.pixels
            height = 6.pixels
        }
        .onMouseClick { event ->
            if (event.mouseButton != 0) return@onMouseClick
            component.swipeOut(
                Animations.OUT_QUART,
                0.5f
            )
        } childOf this

    private val closeButtonIcon by CloseIconComponent()
        .constrain {
            width = 100.percent
            height = 100.percent
        } childOf closeButtonContainer

    private val textContainer by UIContainer()
        .constrain {
            x = 6.pixels
            y = 6.pixels
            // The column is the fill width minus 24px of margins and the close button's width. For
            // example, a 200px fill with the 6px button gives 200 − 24 − 6 = 170px.
            width = FillConstraint(false) - 24.pixels - componentWidthConstraint(closeButtonContainer)
            height = ChildBasedSizeConstraint()
        } childOf this

    private val titleText by UIWrappedText("${ChatColor.BOLD}${notification.title}")
        .constrain {
            width = 100.percent
            fontProvider = Mantle.bahnschriftFontProvider
        } childOf textContainer

    private val messageText by UIWrappedText(notification.message)
        .constrain {
            // This places the message 5px below the title, the sibling before it in the text
            // container.
            y = SiblingConstraint(5f)
            width = 100.percent
            fontProvider = Mantle.bahnschriftFontProvider
        } childOf textContainer

    init {
        constrain {
            width = 100.percent
            // ChildBasedMaxSizeConstraint measures the tallest child's height but not its offset,
            // so the extra 12px gives 6px above the text column and 6px below it.
            height = ChildBasedMaxSizeConstraint() + 12.pixels
        }
    }

}

// The width of the given component, for use in other components' constraints
internal fun componentWidthConstraint(component: UIComponent) = 100.percent boundTo component
