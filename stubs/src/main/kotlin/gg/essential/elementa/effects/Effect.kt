// Stand-in for Elementa's Effect and OutlineEffect, written from Mantle's calls: hooks run around a component's drawing.
package gg.essential.elementa.effects

import gg.essential.elementa.UIComponent
import gg.essential.universal.UMatrixStack
import java.awt.Color

abstract class Effect {
    protected lateinit var boundComponent: UIComponent

    internal fun bindComponent(component: UIComponent) {
        boundComponent = component
    }

    open fun beforeDraw(matrixStack: UMatrixStack) {}

    open fun afterDraw(matrixStack: UMatrixStack) {}
}

class OutlineEffect(val color: Color, val width: Float) : Effect()
