/*
 * Describes one mouse button event, with a screen that may be null.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_437

data class MouseInputEvent(val screen: class_437?, val button: Int, val action: MouseAction, val x: Double, val y: Double) {
    /**
     * It sits outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isCancelled: Boolean = false
}
