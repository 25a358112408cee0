// Stand-in for Elementa's UIClickEvent, written from Mantle's calls: a click on target, seen from currentTarget as it bubbles up.
package gg.essential.elementa.events

import gg.essential.elementa.UIComponent

data class UIClickEvent(
    val absoluteX: Float,
    val absoluteY: Float,
    val mouseButton: Int,
    val target: UIComponent,
    val currentTarget: UIComponent,
) {
    val relativeX: Float
        get() = absoluteX - currentTarget.getLeft()

    val relativeY: Float
        get() = absoluteY - currentTarget.getTop()

    internal var propagationStopped = false

    fun stopImmediatePropagation() {
        propagationStopped = true
    }
}
