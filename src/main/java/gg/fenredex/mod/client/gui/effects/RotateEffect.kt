/*
 * An Elementa effect that rotates drawing about the component's centre while the component draws.
 */
package gg.fenredex.mod.client.gui.effects

import gg.essential.elementa.effects.Effect
import gg.essential.universal.UMatrixStack

/**
 * Rotates the component and its children by [degrees] around the component's centre.
 */
class RotateEffect(private val degrees: Float) : Effect() {
    override fun beforeDraw(matrixStack: UMatrixStack) {
        val centerX = boundComponent.getLeft() + boundComponent.getWidth() / 2f
        val centerY = boundComponent.getTop() + boundComponent.getHeight() / 2f

        // Translating to the centre, rotating about z and then translating back makes the rotation
        // pivot on the centre. The push here pairs with the pop in afterDraw.
        matrixStack.push()
        matrixStack.translate(centerX, centerY, 0f)
        matrixStack.rotate(degrees, 0f, 0f, 1f)
        matrixStack.translate(-centerX, -centerY, 0f)
    }

    override fun afterDraw(matrixStack: UMatrixStack) {
        matrixStack.pop()
    }
}
