/*
 * Adds a Store button, and on some screens a Wardrobe button, each with its own modal, and keeps
 * the modal contents in step with event-bus updates. onCreate subscribes listeners whose
 * unregister functions onDestroy later runs, and onScreenInitialize builds the widgets. Listeners
 * reach the contents through nullable fields, so events that arrive before the widgets exist, or
 * for a wardrobe that was never built, are dropped. Click and close handlers receive this
 * extension and work through its internal fields.
 */
package gg.fenredex.mod.client.gui.extensions

import dev.deftu.eventbus.EventPriority
import dev.deftu.eventbus.on
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.provideDelegate
import gg.essential.universal.wrappers.UPlayer
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.SpotlightUpdateEvent
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.events.WalletUpdateEvent
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.gui.components.icons.BlockIconComponent
import gg.fenredex.mod.client.gui.components.icons.HangerIconComponent
import gg.fenredex.mod.client.gui.components.interactions.ButtonComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.store.StoreModalContentComponent
import gg.fenredex.mod.client.gui.components.wardrobe.WardrobeModalContentComponent
import gg.fenredex.mod.client.utils.GameProfileWrapper
import net.minecraft.class_433

class StoreWardrobeExtension: ScreenExtension() {

    /**
     * Holds the unsubscribe function returned by each eventBus.on call, so onDestroy can detach
     * exactly the listeners that onCreate added.
     */
    private val unregisterCallbacks = mutableListOf<() -> Unit>()
    /**
     * Null until onScreenInitialize runs. The wardrobe fields below stay null on screens where the
     * wardrobe branch is skipped.
     */
    internal var storeModal: ModalComponent? = null
    private var storeModalContent: StoreModalContentComponent? = null
    private var wardrobeButton: ButtonComponent? = null
    internal var wardrobeModal: ModalComponent? = null
    internal var wardrobeModalContent: WardrobeModalContentComponent? = null

    override fun onCreate() {
        unregisterCallbacks += Mantle.eventBus.on<UserUpdateEvent>(priority = EventPriority.NORMAL) { event ->
            if (event.uuid == GameProfileWrapper.localProfile.id) {
                // The refresh is queued as an Elementa render operation instead of running inside
                // the listener, so the UI change happens during a render pass.
                Window.enqueueRenderOperation(EquippedCosmeticsRefresher(this@StoreWardrobeExtension, event))
            }
        }

        unregisterCallbacks += Mantle.eventBus.on<WalletUpdateEvent>(priority = EventPriority.NORMAL) { event ->
            storeModalContent?.updateWallet(event.wallet)
            wardrobeModalContent?.updateWallet(event.wallet)
        }

        unregisterCallbacks += Mantle.eventBus.on<SpotlightUpdateEvent>(priority = EventPriority.NORMAL) { event ->
            storeModalContent?.updateRotation(event.rotation)
        }

        unregisterCallbacks += Mantle.eventBus.on<WardrobeUpdateEvent>(priority = EventPriority.NORMAL) { event ->
            wardrobeModalContent?.updateWardrobe(event.wardrobe)
        }
    }

    override fun onDestroy() {
        // Clearing after invoking means a repeated onDestroy does not unregister the same
        // listeners a second time.
        unregisterCallbacks.forEach { it.invoke() }
        unregisterCallbacks.clear()
        // Does nothing when the wardrobe was never built on this screen.
        wardrobeModalContent?.destroy()
    }

    override fun onScreenInitialize() {
        val buttons by UIContainer().constrain {
            // Width sums the buttons with a 6 pixel gap, which matches the wardrobe button's
            // SiblingConstraint(6f) spacing. Height follows the tallest button.
            width = ChildBasedSizeConstraint(6f)
            height = ChildBasedMaxSizeConstraint()
            // alignOpposite measures the 12 pixels from the right edge, so the row sits in the
            // top-right corner and grows leftward when the wardrobe button is added.
            x = 12.pixels(alignOpposite = true)
            y = 12.pixels()
        } childOf window

        val storeButton by ButtonComponent() childOf buttons

        val storeButtonContent by UIContainer().constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            // The icon and text sit in one row. The 5 pixel padding matches the text's
            // SiblingConstraint(5f) gap, so the container fits both exactly.
            width = ChildBasedSizeConstraint(5f)
            height = ChildBasedMaxSizeConstraint()
        } childOf storeButton

        val storeButtonIcon by BlockIconComponent().constrain {
            y = CenterConstraint()
            width = 12.pixels
            height = 12.pixels
        } childOf storeButtonContent

        val storeButtonText by UIText("Store").constrain {
            x = SiblingConstraint(5f)
            y = CenterConstraint()
            fontProvider = Mantle.bahnschriftFontProvider
        } childOf storeButtonContent

        storeButton.onMouseClick(StoreButtonClickHandler(this))

        storeModal = ModalComponent() childOf window

        // Hidden without animation, so the modal is invisible from the first frame until something
        // shows it.
        storeModal?.hide(instantly = true)

        // storeModal was assigned just above, so the non-null assertions cannot fail here. The
        // content is given its own modal and centred inside it.
        storeModalContent = StoreModalContentComponent(storeModal!!).constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            width = ChildBasedSizeConstraint()
            height = ChildBasedSizeConstraint()
        } childOf storeModal!!

        // The wardrobe needs a player and a screen of type class_433. Otherwise only the Store
        // button and its modal exist.
        if (UPlayer.hasPlayer() && screen is class_433) {
            wardrobeButton = ButtonComponent().constrain {
                x = SiblingConstraint(6f)
            } childOf buttons

            val wardrobeButtonContent by UIContainer().constrain {
                x = CenterConstraint()
                y = CenterConstraint()
                width = ChildBasedSizeConstraint(5f)
                height = ChildBasedMaxSizeConstraint()
            } childOf wardrobeButton!!

            val wardrobeButtonIcon by HangerIconComponent().constrain {
                y = CenterConstraint()
                width = 12.pixels
                height = 12.pixels
            } childOf wardrobeButtonContent

            val wardrobeButtonText by UIText("Wardrobe").constrain {
                x = SiblingConstraint(5f)
                y = CenterConstraint()
                fontProvider = Mantle.bahnschriftFontProvider
            } childOf wardrobeButtonContent

            wardrobeButton!!.onMouseClick(WardrobeButtonClickHandler(this))

            wardrobeModal = ModalComponent() childOf window

            wardrobeModal?.hide(instantly = true)

            wardrobeModalContent = WardrobeModalContentComponent(wardrobeModal!!).constrain {
                x = CenterConstraint()
                y = CenterConstraint()
                width = ChildBasedSizeConstraint()
                height = ChildBasedSizeConstraint()
            } childOf wardrobeModal!!

            // Only the wardrobe modal registers a close handler; the store modal has none here.
            wardrobeModal?.onClose(WardrobeCloseHandler(this))
        }
    }
}
