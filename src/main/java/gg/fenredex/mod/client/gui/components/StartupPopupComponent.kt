/*
 * Shows a fixed-width, outlined popup card with wrapped text and a small close icon, anchored near
 * the screen's bottom-right corner. The card starts parked just outside the right edge, and
 * showNaturally brings it into view, either by sliding or by jumping there. A left click on the
 * close icon slides the card back out, hides it once the slide ends, and runs every listener
 * registered through onClose.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIWrappedText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.FillConstraint
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.animate
import gg.essential.elementa.dsl.coerceAtLeast
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.effect
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.minus
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.plus
import gg.essential.elementa.dsl.provideDelegate
import gg.essential.elementa.effects.OutlineEffect
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.icons.CloseIconComponent

class StartupPopupComponent(private val initialStart: Boolean, private val textContent: String) : UIContainer() {

    /**
     * Listeners run in the order they were added, and a listener added twice runs twice.
     */
    private val closeListeners = mutableListOf<() -> Unit>()

    private val background by UIBlock(MantlePalette.background).constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = FillConstraint()
        // The card's height follows its tallest child, which is either the text block or the close
        // button.
        height = ChildBasedMaxSizeConstraint()
    } effect OutlineEffect(MantlePalette.primary, 1f) childOf this

    private val content by UIContainer().constrain {
        width = 100.percent
        // The extra 12px pairs the text's 6px top offset with 6px of matching space below it.
        height = ChildBasedSizeConstraint() + 12.pixels
    } childOf background

    private val text by UIWrappedText(textContent).constrain {
        x = 8.pixels
        y = 6.pixels
        // This leaves 8px on each side, so in the 174px popup the text is 158px wide.
        width = 100.percent - 16.pixels
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf content

    private val closeButton by UIContainer().constrain {
        // With the true flag the offset is measured from the right edge, so the icon sits 8px
        // inside the right border.
        x = 8.pixels(true)
        y = 8.pixels
        width = 6.pixels
        height = 6.pixels
    } childOf background

    private val closeIcon by CloseIconComponent().constrain {
        width = 100.percent
        height = 100.percent
    } childOf closeButton

    init {
        // Starts just outside the right edge of the screen
        constrain {
            x = 2.pixels(true, true)
            y = screenPosY
            width = 174.pixels
            // The height grows with the card but never drops below 32px, even for a single line of
            // text.
            height = ChildBasedSizeConstraint() coerceAtLeast 32.pixels
        }

        closeButton.onMouseClick {
            // Only mouse button 0 closes the popup. The listeners run right away, before the
            // slide-out has finished.
            if (it.mouseButton == 0) {
                hideNaturally()
                it.stopImmediatePropagation()
                closeListeners.forEach { listener -> listener() }
            }
        }
    }

    fun onClose(listener: () -> Unit) {
        closeListeners.add(listener)
    }

    fun showNaturally() {
        // On an initial start the card slides in over 2 seconds; otherwise it snaps straight to
        // its on-screen x.
        if (initialStart) {
            animate {
                setXAnimation(Animations.IN_OUT_EXP, 2f, screenPosX)
            }
        } else {
            x = screenPosX
        }
    }

    fun hideNaturally() {
        animate {
            // The card returns to its off-screen starting x, and it is hidden only when the
            // animation completes.
            setXAnimation(Animations.OUT_QUART, 0.75f, 2.pixels(true, true))
            onComplete {
                hide(instantly = true)
            }
        }
    }

    companion object {
        /**
         * These are shared by every instance: 16px in from the right edge and 16px up from the
         * bottom edge.
         */
        private val screenPosX = 16.pixels(true)
        private val screenPosY = 16.pixels(true)

        const val ONBOARDING_TEXT = "No Mantle App? Earn more gems and unlock more cosmetics with the Mantle App! Click me to learn more."
        const val CRACKED_TEXT = "Mantle requires you to own an official Minecraft account. Please purchase a licensed copy of the game to continue."
    }
}
