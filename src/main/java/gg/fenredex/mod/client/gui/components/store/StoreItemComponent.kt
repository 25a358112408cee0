/*
 * A store card that shows a cosmetic's thumbnail with a rarity-coloured outline, its truncated
 * name, and a purchase button. Below the button sits a Cancel/Confirm row that starts hidden.
 * startConfirmation swaps the purchase button for that row and arms a 500 ms delay that runs
 * PurchaseConfirmationEnabler. cancelConfirmation swaps them back and stops any pending delay.
 * Confirm's colour follows purchaseConfirmationClickableState. Both methods queue their work with
 * Window.enqueueRenderOperation, so the hide, unhide and state changes happen together in the
 * render pass. Ownership is read from the wardrobe cache at construction and shared with the
 * purchase button.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIImage
import gg.essential.elementa.components.UIText
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.coerceAtLeast
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.effect
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.provideDelegate
import gg.essential.elementa.dsl.toConstraint
import gg.essential.elementa.effects.OutlineEffect
import gg.essential.elementa.state.BasicState
import gg.essential.elementa.state.toConstraint
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.gui.MantleLoadingImage
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.user.WardrobeCacheManager

import java.awt.Color
import java.net.URL
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * This is a process-wide IO scope. SupervisorJob keeps one failed coroutine from cancelling the
 * others started in it.
 */
internal val purchaseScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

class StoreItemComponent(internal val item: BaseCosmetic, price: Int) : UIBlock(MantlePalette.background) {
    // This value is seeded only once from the cache, and the same state object is handed to the
    // purchase button.
    internal val isOwned = BasicState(WardrobeCacheManager.isCached(item.id))

    private val imageBackground: UIBlock by UIBlock(Color.WHITE.darker()).constrain {
        this.width = 40.pixels
        this.height = 40.pixels
    } effect OutlineEffect(item.rarity.color, 1f) childOf this

    // The delegate calls createImage, which attaches to imageBackground, so this declaration must
    // stay after imageBackground.
    private var image by this.createImage()

    private val container: UIContainer by UIContainer().constrain {
        // This places the column 6 pixels to the right of the thumbnail block, which is the
        // previous child of this card.
        this.x = SiblingConstraint(6f)
        this.y = CenterConstraint()
        this.width = ChildBasedMaxSizeConstraint()
        this.height = ChildBasedSizeConstraint()
    } childOf this

    private val name: UIText by UIText(
        item.name.take(ITEM_NAME_MAXIMUM_LENGTH) + when (item.name.length > ITEM_NAME_MAXIMUM_LENGTH) {
            true -> "..."
            else -> ""
        },
        shadow = false
    ).constrain {
        this.fontProvider = Mantle.bahnschriftFontProvider
    } childOf container

    internal val purchaseButton: StorePurchaseButtonComponent by StorePurchaseButtonComponent(price, this.isOwned).constrain {
        // This stacks the button 4 pixels below the name.
        this.y = SiblingConstraint(padding = 4f)
    } childOf container

    // This stays false until the 500 ms delay after startConfirmation, and Confirm's colour is
    // mapped from it.
    internal val purchaseConfirmationClickableState = BasicState(false)
    // This holds the id of the pending enabler delay so it can be stopped, and is null when none
    // has been started or after a cancel.
    private var purchaseConfirmationDelayId: Int? = null

    // The row occupies the same slot under the name as the purchase button, and only one of the
    // two is unhidden at a time.
    private val purchaseConfirmationContainer: UIContainer by UIContainer().constrain {
        this.y = SiblingConstraint(padding = 4f)
        this.width = ChildBasedSizeConstraint(padding = 4f)
        this.height = ChildBasedMaxSizeConstraint()
    } childOf container

    private val purchaseCancelButton: StoreGenericButtonComponent by StoreGenericButtonComponent("Cancel").constrain {
        this.color = MantlePalette.stroke.toConstraint()
    } childOf purchaseConfirmationContainer

    private val purchaseConfirmButton: StoreGenericButtonComponent by StoreGenericButtonComponent("Confirm").constrain {
        this.x = SiblingConstraint(padding = 4f)
        this.color = purchaseConfirmationClickableState.map(PurchaseConfirmColorMapper).toConstraint()
    } childOf purchaseConfirmationContainer

    init {
        this.constrain {
            // The width is the children's widths with 6 pixels of padding, but never less than 176
            // pixels. For example, the 40-pixel thumbnail plus a 100-pixel column falls short, so
            // 176 applies.
            width = ChildBasedSizeConstraint(padding = 6f).coerceAtLeast(176.pixels)
            height = ChildBasedMaxSizeConstraint()
        }
        this.onMouseEnter {
            val anim = this.makeAnimation()
            anim.setColorAnimation(Animations.OUT_EXP, 0.5f, MantlePalette.buttonsHighlight.toConstraint())
            this.animateTo(anim)
        }.onMouseLeave(StoreItemMouseLeaveHandler)

        // The row is hidden instantly so the card first shows only the purchase button.
        purchaseConfirmationContainer.hide(true)
        // Each handler receives this card so it can reach its internal members and methods.
        purchaseButton.onMouseClick(PurchaseButtonClickHandler(this, price))
        purchaseConfirmButton.onMouseClick(PurchaseConfirmClickHandler(this))
        purchaseCancelButton.onMouseClick(PurchaseCancelClickHandler(this))
    }

    internal fun startConfirmation() {
        Window.enqueueRenderOperation {
            // Stopping the earlier delay keeps a repeated start from leaving an older enabler
            // pending.
            purchaseConfirmationDelayId?.let { stopDelay(it) }

            // Confirm is reset to not clickable so the new 500 ms wait starts from a disabled
            // state.
            if (purchaseConfirmationClickableState.get()) {
                purchaseConfirmationClickableState.set(false)
            }

            purchaseButton.hide(true)
            purchaseConfirmationContainer.unhide(true)

            purchaseConfirmationDelayId = startDelay(500, PurchaseConfirmationEnabler(this))
        }
    }

    internal fun cancelConfirmation() {
        Window.enqueueRenderOperation {
            purchaseButton.unhide(true)
            purchaseConfirmationContainer.hide(true)
            // Clearing the flag here means a later startConfirmation begins disabled even if the
            // enabler had already fired.
            purchaseConfirmationClickableState.set(false)

            purchaseConfirmationDelayId?.let {
                stopDelay(it)
                purchaseConfirmationDelayId = null
            }
        }
    }

    private fun createImage(): UIImage {
        // The large render URL is preferred, then the small one, and each is fetched off-thread
        // while MantleLoadingImage shows. With neither URL, the future fails with an error that
        // names the item id.
        val image = item.renderUrls.large?.let { UIImage(CompletableFuture.supplyAsync { UIImage.get(URL(it)) }, MantleLoadingImage) }
            ?: item.renderUrls.small?.let { UIImage(CompletableFuture.supplyAsync { UIImage.get(URL(it)) }, MantleLoadingImage) }
            ?: UIImage(CompletableFuture.supplyAsync { error("No image was found for ${item.id}") })
        // The image matches its 40×40 background block and is placed inside it.
        return image.constrain {
            width = 40.pixels
            height = 40.pixels
        } childOf this@StoreItemComponent.imageBackground
    }

    // This only pushes a notification and changes no purchase or ownership state.
    internal fun sendInsufficientFundsNotification() {
        NotificationManager.push(
            Notification(
                title = "Insufficient funds",
                message = "You don't have enough Mantle Gems to purchase this item.",
            )
        )
    }

    private companion object {
        private const val ITEM_NAME_MAXIMUM_LENGTH = 20
    }
}
