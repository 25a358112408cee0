/*
 * Adds a column of status indicators, inset 12 px, to the screen: one bound to
 * LocalConnectionManager's state and one bound to ServerSessionManager's state. The server
 * indicator is hidden while connected and shown while disconnected. A listener registered in
 * onCreate keeps that visibility in step, and onDestroy removes the listener.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.pixels
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.gui.components.StatusIndicatorComponent
import gg.fenredex.mod.client.gui.components.icons.ConnectionLostIconComponent
import gg.fenredex.mod.client.gui.components.icons.LogoIconComponent
import gg.fenredex.mod.client.sse.ServerSessionManager

/**
 * Shows in the top left corner whether the Mantle App and the Mantle API are connected.
 * The API indicator only shows while its connection is lost.
 */
class IndicatorExtension : ScreenExtension() {

    /**
     * Holds the removal functions that onSetValue returns; onDestroy calls and clears them so that
     * no listener outlives the extension.
     */
    private val unregisterCallbacks = mutableListOf<() -> Unit>()
    private var serverIndicator: StatusIndicatorComponent? = null

    override fun onCreate() {
        unregisterCallbacks += ServerSessionManager.connectionState.onSetValue {
            // The update is deferred to the render queue instead of changing components inside the
            // state callback.
            Window.enqueueRenderOperation { updateServerIndicator() }
        }
    }

    override fun onDestroy() {
        unregisterCallbacks.forEach { it() }
        unregisterCallbacks.clear()
    }

    override fun onScreenInitialize() {
        val indicators = UIContainer().constrain {
            x = 12.pixels
            y = 12.pixels
            width = ChildBasedMaxSizeConstraint()
            // The indicators stack vertically 6 px apart, sized to the widest child and the sum of
            // the heights.
            height = ChildBasedSizeConstraint(6f)
        } childOf window

        StatusIndicatorComponent(LocalConnectionManager.connectionState, { connected ->
            if (connected) StatusIndicatorComponent.TOOLTIP_TEXT_APP_CONNECTED else StatusIndicatorComponent.TOOLTIP_TEXT_APP_DISCONNECTED
        }, ::LogoIconComponent).constrain {
            width = INDICATOR_SIZE.pixels
            height = INDICATOR_SIZE.pixels
        } childOf indicators

        serverIndicator = StatusIndicatorComponent(ServerSessionManager.connectionState, { connected ->
            if (connected) StatusIndicatorComponent.TOOLTIP_TEXT_SERVER_CONNECTED else StatusIndicatorComponent.TOOLTIP_TEXT_SERVER_DISCONNECTED
        }, ::ConnectionLostIconComponent).constrain {
            y = SiblingConstraint(6f)
            width = INDICATOR_SIZE.pixels
            height = INDICATOR_SIZE.pixels
        } childOf indicators

        updateServerIndicator()
    }

    private fun updateServerIndicator() {
        // A state change that arrives before onScreenInitialize finds no indicator and does
        // nothing; the call at the end of onScreenInitialize then sets the initial visibility.
        val indicator = serverIndicator ?: return
        if (ServerSessionManager.connectionState.get()) {
            // The indicator is hidden instantly, with no animation, while connected.
            indicator.hide(instantly = true)
        } else {
            indicator.unhide(true)
        }
    }

    private companion object {
        private const val INDICATOR_SIZE = 14
    }
}
