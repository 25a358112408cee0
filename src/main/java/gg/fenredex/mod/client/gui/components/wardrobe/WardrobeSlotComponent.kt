/*
 * Shows one wardrobe slot as a left caret, a framed 40-pixel square holding an item's render, and
 * a right caret, and lets the user step through a list of wardrobe items. The carets and the
 * square pass this component to separate handlers. selectItem records currentId, swaps the render
 * and sends the choice to CosmeticRegistry as a preview under fieldName. Sibling slots registered
 * through setOtherSlots are read only for their currentId, so the index searches skip any item
 * another slot holds. updateWardrobe and updateEquippedCosmetic resync the slot when the item list
 * or the equipped cosmetic changes.
 */
package gg.fenredex.mod.client.gui.components.wardrobe

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIImage
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.FillConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.effect
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.provideDelegate
import gg.essential.elementa.dsl.toConstraint
import gg.essential.elementa.effects.OutlineEffect
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.cosmetics.EquippedCosmetic
import gg.fenredex.mod.client.gui.MantleLoadingImage
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.icons.CaretIconComponent
import gg.fenredex.mod.client.gui.effects.RotateEffect
import gg.fenredex.mod.client.user.BaseWardrobeItem
import gg.fenredex.mod.client.user.toEquippedCosmetic

import java.net.URL
import java.util.concurrent.CompletableFuture

class WardrobeSlotComponent(
    private val isCape: Boolean,
    private val slotIndex: Int,
    private val equippedCosmetic: EquippedCosmetic?,
    private val _validItems: List<BaseWardrobeItem>
) : UIContainer() {

    /**
     * Id of the item shown now, or null for an empty slot. It is matched against validItems by id
     * rather than by index, so it still finds its item after the list is replaced.
     */
    var currentId: String? = equippedCosmetic?.cosmetic?.id
        private set
    /**
     * Filled only by setOtherSlots, which copies the given map; its keys are never read here.
     */
    private val otherSlots = mutableMapOf<Int, WardrobeSlotComponent>()
    internal val validItems = _validItems.toMutableList()
    /**
     * Key for previews sent to CosmeticRegistry, for example model2 when slotIndex is 2, or cape
     * for a cape slot.
     */
    val fieldName get() = if (isCape) "cape" else "model$slotIndex"

    /**
     * With no x constraint this caret sits at the left edge, and the 180 degree rotation turns the
     * caret icon the opposite way from rightCaret.
     */
    internal val leftCaret by CaretIconComponent().constrain {
        y = CenterConstraint()
        width = 8.pixels()
        height = 12.pixels()
        color = MantlePalette.highlight.toConstraint()
    } effect RotateEffect(180f) childOf this

    private val slotBackground by UIBlock(MantlePalette.frame).constrain {
        x = SiblingConstraint(padding = 11f)
        y = CenterConstraint()
        width = 40.pixels()
        height = 40.pixels()
    } effect OutlineEffect(MantlePalette.frameBorder, 1f) childOf this

    /**
     * Replaced rather than reused by updateImage, and null while the slot started with nothing
     * equipped.
     */
    private var slotImage: UIImage? = null

    internal val rightCaret by CaretIconComponent().constrain {
        x = SiblingConstraint(padding = 11f)
        y = CenterConstraint()
        width = 8.pixels()
        height = 12.pixels()
        color = MantlePalette.highlight.toConstraint()
    } childOf this

    init {
        constrain {
            // Width is the sum of the children plus 11 between each, so 8 + 40 + 8 + 2 × 11 = 78
            // pixels; height is the tallest child, 40.
            width = ChildBasedSizeConstraint(11f)
            height = ChildBasedMaxSizeConstraint()
        }

        if (equippedCosmetic != null) {
            // The render is fetched asynchronously, with large tried before small, and the future
            // yields null when the cosmetic has neither URL.
            val imageFuture: CompletableFuture<UIImage?> = CompletableFuture.supplyAsync {
                val render = equippedCosmetic.cosmetic.renderUrls.large ?: equippedCosmetic.cosmetic.renderUrls.small
                render?.let { UIImage.get(URL(it)) }
            }
            slotImage = UIImage(imageFuture).constrain {
                x = CenterConstraint()
                y = CenterConstraint()
                width = FillConstraint()
                height = FillConstraint()
            }.childOf(slotBackground)
        }

        leftCaret.onMouseEnter(LeftCaretMouseEnterHandler(this))
            .onMouseLeave(LeftCaretMouseLeaveHandler(this))
            .onMouseClick(LeftCaretClickHandler(this))

        slotBackground.onMouseClick(SlotClickHandler(this))

        rightCaret.onMouseEnter(RightCaretMouseEnterHandler(this))
            .onMouseLeave(RightCaretMouseLeaveHandler(this))
            .onMouseClick(RightCaretClickHandler(this))
    }

    fun updateWardrobe(wardrobe: Set<BaseWardrobeItem>) {
        // The set's iteration order becomes the order the carets step through.
        validItems.clear()
        validItems.addAll(wardrobe)
        // The id lookup and image change are deferred to Elementa's render step. If the current
        // item is no longer in the wardrobe, the slot is cleared and given an image that never
        // loads, but no preview is sent to CosmeticRegistry.
        Window.enqueueRenderOperation {
            val currentIndex = validItems.indexOfFirst { it.id == currentId }

            if (currentIndex == -1) {
                currentId = null
                updateImage(null)
            } else {
                val newItem = validItems[currentIndex]
                currentId = newItem.id

                val render = newItem.renderUrls.large ?: newItem.renderUrls.small
                updateImage(render)
            }
        }
    }

    fun updateEquippedCosmetic(equippedCosmetic: EquippedCosmetic?) {
        val newId = equippedCosmetic?.cosmetic?.id
        // Passing -1 as oldIndex forces the render to reload. An id missing from validItems gives
        // index -1, which empties the slot.
        if (newId != currentId) {
            val newIndex = validItems.indexOfFirst { it.id == newId }
            selectItem(-1, newIndex)
        }
    }

    fun selectItem(oldIndex: Int, index: Int) {
        // With no items nothing changes, not even a request to clear the slot.
        if (validItems.isEmpty()) return

        if (index == -1) {
            currentId = null
            // A blank URL leaves the square with no image at all, unlike null in updateImage.
            updateImage("")
            CosmeticRegistry.setPreviewCosmetic(fieldName, null)
            return
        }

        val newItem = validItems[index]
        currentId = newItem.id

        // Re-selecting the same index keeps the current image but still resends the preview. Small
        // is tried before large here.
        if (index != oldIndex) {
            val render =
                newItem.renderUrls.small ?: newItem.renderUrls.large
            updateImage(render)
        }

        CosmeticRegistry.setPreviewCosmetic(fieldName, newItem.toEquippedCosmetic(fieldName))
    }

    fun setOtherSlots(slots: Map<Int, WardrobeSlotComponent>) {
        otherSlots.clear()
        otherSlots.putAll(slots)
    }

    internal fun forwardIndex(currentIndex: Int): Int {
        // From an empty slot (-1), the search picks the first item no other slot holds, or -1 if
        // every item is held.
        if (currentIndex == -1) return validItems.indexOfFirst { item -> otherSlots.values.none { it.currentId == item.id } }
        // Example: with ids a, b, c, d and b held elsewhere, forwardIndex(0) skips 1 and returns
        // 2, while forwardIndex(3) runs past the end and returns -1, the empty choice.
        var newIndex = currentIndex + 1
        while (newIndex < validItems.size && otherSlots.values.any { it.currentId == validItems[newIndex].id }) {
            newIndex++
        }
        return if (newIndex >= validItems.size) -1 else newIndex
    }

    internal fun backwardIndex(currentIndex: Int): Int {
        // Mirror of forwardIndex: from -1 it picks the last free item, and stepping below 0
        // returns -1. With b held, backwardIndex(2) skips 1 and returns 0.
        if (currentIndex == -1) return validItems.indexOfLast { item -> otherSlots.values.none { it.currentId == item.id } }
        var newIndex = currentIndex - 1
        while (newIndex >= 0 && otherSlots.values.any { it.currentId == validItems[newIndex].id }) {
            newIndex--
        }
        return if (newIndex < 0) -1 else newIndex
    }

    private fun updateImage(url: String?) {
        // The old image is hidden before its replacement is attached, so only one render shows in
        // the square.
        slotImage?.hide(true)

        slotImage = if (url == null) {
            val imageFuture: CompletableFuture<UIImage?> = CompletableFuture.supplyAsync {
                // A null URL gets a future that always fails, so this UIImage never receives a
                // loaded render and only MantleLoadingImage is supplied.
                throw IllegalStateException("No image was found for $currentId")
            }
            UIImage(imageFuture, MantleLoadingImage)
        } else {
            if (url.isNotBlank()) {
                val imageFuture: CompletableFuture<UIImage?> = CompletableFuture.supplyAsync {
                    UIImage.get(URL(url))
                }
                UIImage(imageFuture, MantleLoadingImage)
            } else
                null
        }?.constrain {
            // Only the null and non-blank cases reach this; a blank URL leaves slotImage null and
            // attaches nothing.
            x = CenterConstraint()
            y = CenterConstraint()
            width = FillConstraint()
            height = FillConstraint()
        }?.childOf(slotBackground)
    }
}
