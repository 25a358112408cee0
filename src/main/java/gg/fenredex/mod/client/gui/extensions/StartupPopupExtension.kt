/*
 * Shows a startup popup in the screen's window at most once per screen opening, built lazily in
 * onScreenRender and shown only when LocalConnectionManager.hasConnectedPreviously is false or
 * Mantle.isCrackedUser is true. onCreate subscribes to the connection state, and onDestroy runs
 * the stored unsubscribe functions. Closing the popup sets a companion flag that stops rendering
 * for all later instances.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.essential.elementa.components.Window
import gg.essential.elementa.dsl.childOf
import gg.essential.universal.UDesktop
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.gui.components.StartupPopupComponent
import java.net.URI

class StartupPopupExtension : ScreenExtension() {
    private val unregisterCallbacks = mutableListOf<() -> Unit>()
    private var isPopupShown: Boolean = false

    var popup: StartupPopupComponent? = null

    override fun onCreate() {
        // The unregister function returned by the subscription is kept so onDestroy can remove the
        // listener.
        unregisterCallbacks += LocalConnectionManager.connectionState.onSetValue { newState ->
            Window.enqueueRenderOperation {
                if (newState) {
                    popup?.hideNaturally()
                }
            }
        }
    }

    override fun onDestroy() {
        unregisterCallbacks.forEach { it() }
        unregisterCallbacks.clear()
    }

    override fun onScreenInitialize() {
        // The window's children were just cleared, so the old popup reference is dropped and a new
        // one is built on the next render.
        popup = null
        isPopupShown = false
    }

    override fun onScreenRender(stack: UMatrixStack, mouseX: Int, mouseY: Int, tickDelta: Float) {
        if (isPopupDismissed) return
        // initialStart is true only on the first render across all instances, so the component
        // gets true exactly once.
        if (popup == null || initialStart) {
            popup = StartupPopupComponent(
                initialStart,
                if (Mantle.isCrackedUser) {
                    "Orbit requires you to own an official Minecraft account. Please purchase a licensed copy of the" +
                            " game to continue."
                } else {
                    "No Orbit App? Earn more gems and unlock more cosmetics with the Orbit App! Click me to learn " +
                            "more."
                }
            ).childOf(window)

            popup?.onMouseClick {
                if (!Mantle.isCrackedUser) {
                    val uri = URI.create("https://orbit.example/download")
                    UDesktop.browse(uri)
                }
            }

            popup?.onClose {
                isPopupDismissed = true
            }

            initialStart = false
        }

        // Continues only when hasConnectedPreviously is false or isCrackedUser is true.
        if (!(!LocalConnectionManager.hasConnectedPreviously || Mantle.isCrackedUser)) return
        if (isPopupShown) return

        popup?.showNaturally()
        isPopupShown = true
    }

    companion object {
        private var initialStart: Boolean = true

        var isPopupDismissed: Boolean = false
    }
}
