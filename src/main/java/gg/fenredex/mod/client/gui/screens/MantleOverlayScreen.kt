/*
 * Shows the store modal as a screen of its own. A Window holds a ModalComponent with a
 * StoreModalContentComponent centred inside it, and the init block opens the modal right away and
 * makes closing it leave the screen. Drawing, clicks, releases and scrolls reach the window after
 * the base class has handled them. Wallet and spotlight events on Mantle.eventBus are passed to
 * the store content, and the values returned when those listeners are added are invoked in
 * onScreenClose.
 */
package gg.fenredex.mod.client.gui.screens

import dev.deftu.eventbus.on
import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UScreen
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.SpotlightUpdateEvent
import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.store.StoreModalContentComponent

/**
 * Mod Menu's config screen: the store on its own. Closing the store closes the screen.
 */
class MantleOverlayScreen : UScreen() {

    private val window = Window(ElementaVersion.V5)

    private val storeModal = ModalComponent() childOf window

    /**
     * ChildBasedSizeConstraint makes the content exactly as large as its children, and
     * CenterConstraint then centres that box in the modal.
     */
    private val storeModalContent = StoreModalContentComponent(storeModal).constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = ChildBasedSizeConstraint()
        height = ChildBasedSizeConstraint()
    } childOf storeModal

    private val unregisterCallbacks = listOf(
        Mantle.eventBus.on<WalletUpdateEvent> { storeModalContent.updateWallet(wallet) },
        Mantle.eventBus.on<SpotlightUpdateEvent> { storeModalContent.updateRotation(rotation) },
    )

    init {
        storeModal.onClose { displayScreen(null) }
        storeModal.open()
    }

    override fun onDrawScreen(matrixStack: UMatrixStack, mouseX: Int, mouseY: Int, partialTicks: Float) {
        super.onDrawScreen(matrixStack, mouseX, mouseY, partialTicks)
        window.draw(matrixStack)
    }

    override fun onMouseClicked(mouseX: Double, mouseY: Double, mouseButton: Int) {
        super.onMouseClicked(mouseX, mouseY, mouseButton)
        window.mouseClick(mouseX, mouseY, mouseButton)
    }

    override fun onMouseReleased(mouseX: Double, mouseY: Double, state: Int) {
        super.onMouseReleased(mouseX, mouseY, state)
        window.mouseRelease()
    }

    override fun onMouseScrolled(delta: Double) {
        super.onMouseScrolled(delta)
        // Limits each event to one step either way: a delta of 3.0 reaches the window as 1.0,
        // while -0.5 passes through unchanged.
        window.mouseScroll(delta.coerceIn(-1.0, 1.0))
    }

    override fun onScreenClose() {
        super.onScreenClose()
        unregisterCallbacks.forEach { it() }
    }
}
