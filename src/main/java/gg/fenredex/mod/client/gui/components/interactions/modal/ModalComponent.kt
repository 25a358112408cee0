/*
 * The modal is sized to cover its whole parent and starts out closed. open shows it, and close
 * hides it and notifies listeners. of finds the modal enclosing a component by walking up its
 * parent chain.
 */
package gg.fenredex.mod.client.gui.components.interactions.modal

import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.utils.withAlpha
import gg.fenredex.mod.client.gui.MantlePalette

/**
 * A full-window backdrop holding a [ModalContent]. Hidden until [open]ed.
 */
class ModalComponent : UIBlock(MantlePalette.overlayGradient.withAlpha(MantlePalette.OVERLAY_GRADIENT_TOP_ALPHA)) {

    /**
     * Listeners run in the order they were registered, and nothing removes them.
     */
    private val closeListeners = mutableListOf<() -> Unit>()

    var isOpen = false
        private set

    init {
        constrain {
            x = 0.pixels
            y = 0.pixels
            width = 100.percent
            height = 100.percent
        }
    }

    fun open() {
        isOpen = true
        unhide(true)
    }

    fun close() {
        // This guard makes close idempotent, so closing twice does not rerun the listeners.
        if (!isOpen) return
        isOpen = false
        hide(instantly = true)
        closeListeners.forEach { it() }
    }

    fun onClose(listener: () -> Unit) {
        closeListeners.add(listener)
    }

    companion object {
        // The modal that holds the given component
        fun of(component: UIComponent): ModalComponent =
            generateSequence(component) { it.parent?.takeIf { parent -> parent !== it } }.filterIsInstance<ModalComponent>().firstOrNull()
                ?: error("$component is not inside a modal")
    }
}
