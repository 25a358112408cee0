/*
 * Keeps a right-aligned vertical stack of notifications in its own Elementa window; push queues
 * each new one for the render thread, and the caller forwards drawing and mouse input for the
 * window to route to the components.
 */
package gg.fenredex.mod.client.notifications

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.pixels
import gg.essential.universal.UMatrixStack

class NotificationOverlay {

    private val window = Window(version = ElementaVersion.V5)

    internal val container: UIContainer = UIContainer() constrain {
        // True aligns to the opposite edge, placing the stack 5 pixels from the right.
        x = 5.pixels(true)
        y = 5.pixels
        width = ChildBasedMaxSizeConstraint()
        // Height sums child heights plus 5 pixels between each, so two 30-pixel notifications give
        // 65.
        height = ChildBasedSizeConstraint(5f)
    } childOf window

    fun getActiveNotifications(): List<NotificationComponent> {
        return container.children.filterIsInstance<NotificationComponent>()
    }

    fun push(notification: Notification) {
        try {
            // Creation is deferred to Elementa's render operation queue instead of running on the
            // calling thread.
            Window.enqueueRenderOperation {
                val component = NotificationComponent(notification) constrain {
                    // Each new component sits 5 pixels below its previous sibling.
                    y = SiblingConstraint(5f)
                } childOf container
                component.swipeIn()
            }
        } catch (_: Exception) {
        }
    }

    fun render(stack: UMatrixStack) {
        window.draw(stack)
    }

    fun mouseClick(x: Double, y: Double, button: Int) {
        window.mouseClick(x, y, button)
    }

    fun mouseRelease() {
        window.mouseRelease()
    }

    fun isHovered(): Boolean {
        // False when no notifications are present.
        return getActiveNotifications().any {
            it.isHovered()
        }
    }

}
