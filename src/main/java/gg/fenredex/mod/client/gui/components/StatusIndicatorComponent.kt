/*
 * Draws a rounded indicator whose fill and inner logo colors follow a Boolean status mapped from
 * the supplied state, with a tooltip to its right. The color getters read that status on every
 * access, so both the initial constraints and the change listener pick up the current value.
 * Hovering fills the tooltip from textBuilder and shows it. Leaving hides it, unless a primary
 * click has turned on the flag that keeps it open.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIRoundedRectangle
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.FillConstraint
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.provideDelegate
import gg.essential.elementa.dsl.toConstraint
import gg.essential.elementa.state.BasicState
import gg.essential.elementa.state.State
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.icons.IconComponent
import java.awt.Color

// Status indicator that shows whether a connection state is active, with a tooltip describing it.
class StatusIndicatorComponent(state: State<Boolean>, private val textBuilder: (toggled: Boolean) -> String, logoIconBuilder: () -> IconComponent) : UIContainer() {

    /**
     * Must be initialized before statusIndicator and logo, because their constraint blocks call
     * the color getters, which read this state at once.
     */
    private val statusState = state.map(ConnectionStatusMapper)   // Whether the indicated connection is active or not

    private val statusIndicator by UIRoundedRectangle(4f).constrain {  // Status indicator circle
        width = FillConstraint()
        height = FillConstraint()
        x = CenterConstraint()
        y = CenterConstraint()
        color = indicatorColor.toConstraint()
    } childOf this

    private val logo by logoIconBuilder().constrain {   // Logo that's located inside status indicator
        width = 54.5.percent
        height = 54.5.percent
        x = CenterConstraint()
        y = CenterConstraint()
        color = indicatorLogoColor.toConstraint()
    } childOf statusIndicator

    private val tooltipState = BasicState(false)    // Whether the tooltip stays shown after the mouse leaves

    private val tooltip by TooltipComponent(TooltipComponent.TooltipDirection.LEFT).constrain {
        // Aligned outside the indicator's opposite (right) edge, so the tooltip begins 8 pixels to
        // the right of the indicator instead of overlapping it.
        x = 8.pixels(true, true)
    } childOf statusIndicator

    companion object {
        const val TOOLTIP_TEXT_APP_CONNECTED = "Mantle is running in the background."
        const val TOOLTIP_TEXT_APP_DISCONNECTED = "Mantle is not running in the background."
        const val TOOLTIP_TEXT_SERVER_CONNECTED = "You shouldn't be able to see this..."
        const val TOOLTIP_TEXT_SERVER_DISCONNECTED = "Mantle is not connected to the server."
    }

    init {
        // Starts hidden so it appears only on hover.
        tooltip.hide(true)
        // On each status change, both colors ease over 0.5 seconds toward what the getters return
        // for the current status, rather than snapping.
        statusState.onSetValue {
            statusIndicator.makeAnimation().let {
                it.setColorAnimation(Animations.IN_OUT_EXP, 0.5f, indicatorColor.toConstraint())
                statusIndicator.animateTo(it)
            }

            logo.makeAnimation().let {
                it.setColorAnimation(Animations.IN_OUT_EXP, 0.5f, indicatorLogoColor.toConstraint())
                logo.animateTo(it)
            }
        }

        onMouseEnter {  // If hovering over the status indicator, show the tooltip.
            // The text is rebuilt on every hover so it matches the status at that moment, not the
            // status at construction.
            tooltip.setText(textBuilder(statusState.get()))
            tooltip.unhide(true)
        }.onMouseLeave {    // If the tooltip is set to not be persistent, hide it when no longer hovering over the status indicator.
            if (!tooltipState.get()) {
                tooltip.hide(true)
            }
        }.onMouseClick {
            // Only button 0 toggles persistence. A second click turns it off, and the tooltip then
            // hides on the next mouse leave.
            if (it.mouseButton == 0) {
                tooltipState.set(!tooltipState.get())
            }
        }
    }

    /**
     * Computed on each read with no backing field: true gives the primary color and false the
     * highlight color.
     */
    private val indicatorColor: Color
        get() = when (statusState.get()) {
            true -> MantlePalette.primary
            false -> MantlePalette.highlight
        }


    private val indicatorLogoColor: Color
        get() = when (statusState.get()) {
            true -> MantlePalette.background
            false -> MantlePalette.stroke
        }

}
