/*
 * Builds the wardrobe modal's content: a fixed 382 by 247 panel with a header for the title,
 * wallet and close button, then a separator. Below these, a live player preview sits beside a
 * column of slots, with one cape slot followed by the model slots. Each slot starts from the self
 * user's equipped cosmetic for its field name and offers the wardrobe items cached when the modal
 * is built. The owner pushes changes through the update methods, reads the choice from
 * selectedCosmetics and calls destroy at the end.
 */
package gg.fenredex.mod.client.gui.components.wardrobe

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.basicHeightConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.minus
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.plus
import gg.essential.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.cosmetics.EquippedCosmetic
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.PlayerComponent
import gg.fenredex.mod.client.gui.components.WalletComponent
import gg.fenredex.mod.client.gui.components.icons.CloseIconComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalContent
import gg.fenredex.mod.client.user.BaseWardrobeItem
import gg.fenredex.mod.client.user.WalletEntity
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.user.WardrobeCape
import gg.fenredex.mod.client.user.WardrobeModel
import gg.fenredex.mod.client.user.toEquippedCosmetic

/**
 * The wardrobe: a preview of the local player beside one cape slot and [MODEL_SLOTS] model slots.
 */
class WardrobeModalContentComponent(
    override val modal: ModalComponent
) : UIContainer(), ModalContent {

    private val background = UIBlock(MantlePalette.background).constrain {
        width = 382.pixels
        height = 247.pixels
    } childOf this

    private val headerContainer = UIContainer().constrain {
        width = 100.percent
        height = ChildBasedMaxSizeConstraint() + 8.pixels
    } childOf background

    private val headerText = UIText("Wardrobe").constrain {
        x = 12.pixels
        y = CenterConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf headerContainer

    private val headerRightContainer = UIContainer().constrain {
        x = 12.pixels(alignOpposite = true)
        y = CenterConstraint()
        width = ChildBasedSizeConstraint(8f)
        height = ChildBasedMaxSizeConstraint()
    } childOf headerContainer

    private val headerCloseButtonContainer = UIContainer().constrain {
        x = 0.pixels(alignOpposite = true)
        y = CenterConstraint()
        width = 6.pixels
        height = 6.pixels
    } childOf headerRightContainer

    private val headerCloseButtonIcon = CloseIconComponent().constrain {
        x = CenterConstraint()
        y = CenterConstraint()
        width = 100.percent
        height = 100.percent
    } childOf headerCloseButtonContainer

    private val headerWallet = WalletComponent(WalletManager.getWallet()).constrain {
        // alignOpposite stacks the wallet leftwards from the close button, with an 8 px gap
        // between them.
        x = SiblingConstraint(8f, alignOpposite = true)
        y = CenterConstraint()
    } childOf headerRightContainer

    private val separator = UIBlock(MantlePalette.stroke).constrain {
        x = CenterConstraint()
        y = SiblingConstraint()
        width = 100.percent - 24.pixels
        height = 1.pixels
    } childOf background

    private val contentContainer = UIContainer().constrain {
        y = SiblingConstraint()
        width = 100.percent
        // The body takes the space left below the header and separator, recomputed from their
        // current heights.
        height = 100.percent - basicHeightConstraint { headerContainer.getHeight() + separator.getHeight() }
    } childOf background

    private val player = PlayerComponent(UMinecraft.getPlayer(), true).constrain {
        x = 12.pixels
        y = CenterConstraint()
        // The preview takes half the width minus 18 px, and the slot column follows 12 px to its
        // right.
        width = 50.percent - 18.pixels
        height = 100.percent - 12.pixels
    } childOf contentContainer

    private val slotsContainer = UIContainer().constrain {
        x = SiblingConstraint(12f)
        y = CenterConstraint()
        width = ChildBasedMaxSizeConstraint()
        height = ChildBasedSizeConstraint(6f)
    } childOf contentContainer

    private val equippedCosmetics: List<EquippedCosmetic>
        get() = if (Mantle.hasSelfUser()) Mantle.selfUser.cosmetics else emptyList()

    /**
     * Slots are created in declaration order, after slotsContainer, so the cape slot stacks above
     * the model slots. Moving these lines above slotsContainer would make createSlot read it
     * before it is set.
     */
    private val capeSlot = createSlot(true, 0, WardrobeCacheManager.cachedCapes.toList())

    /**
     * Model slots are numbered 1 to MODEL_SLOTS, giving the fields model1, model2 and model3. Both
     * item lists are copied from the cache once, at construction.
     */
    private val modelSlots = (1..MODEL_SLOTS).map { createSlot(false, it, WardrobeCacheManager.cachedModels.toList()) }

    private val slots = listOf(capeSlot) + modelSlots

    /**
     * The cosmetics currently chosen in the slots.
     */
    val selectedCosmetics: List<EquippedCosmetic>
        get() = slots.mapNotNull { slot ->
            slot.validItems.firstOrNull { it.id == slot.currentId }?.toEquippedCosmetic(slot.fieldName)
        }

    init {
        // Each model slot receives the other model slots, keyed by their position in modelSlots (0
        // to 2) rather than by slot number. For the middle slot the map is {0: model1, 2: model3}.
        // The cape slot is left out.
        modelSlots.forEachIndexed { index, slot ->
            slot.setOtherSlots(modelSlots.withIndex().filter { it.index != index }.associate { it.index to it.value })
        }

        // Only mouse button 0 closes the modal.
        headerCloseButtonContainer.onMouseClick { event ->
            if (event.mouseButton != 0) return@onMouseClick
            modal.close()
        }
    }

    fun updateWallet(wallet: WalletEntity) {
        headerWallet.updateWallet(wallet)
    }

    fun updateWardrobe(wardrobe: Set<BaseWardrobeItem>) {
        // Capes go to the cape slot, and every model slot receives the same full set of models.
        capeSlot.updateWardrobe(wardrobe.filterIsInstance<WardrobeCape>().toSet())
        val models = wardrobe.filterIsInstance<WardrobeModel>().toSet()
        modelSlots.forEach { it.updateWardrobe(models) }
    }

    fun updateEquippedCosmetics(cosmetics: List<EquippedCosmetic>) {
        // A slot with no matching cosmetic receives null; when several cosmetics share a slot
        // name, only the first is used.
        slots.forEach { slot -> slot.updateEquippedCosmetic(cosmetics.firstOrNull { it.slot == slot.fieldName }) }
    }

    fun destroy() {
        // This only clears CosmeticRegistry's preview cosmetics and leaves the components in
        // place.
        CosmeticRegistry.clearPreviewCosmetics()
    }

    private fun createSlot(isCape: Boolean, index: Int, items: List<BaseWardrobeItem>): WardrobeSlotComponent {
        val fieldName = if (isCape) "cape" else "model$index"
        return WardrobeSlotComponent(isCape, index, equippedCosmetics.firstOrNull { it.slot == fieldName }, items).constrain {
            y = SiblingConstraint(6f)
        } childOf slotsContainer
    }

    private companion object {
        private const val MODEL_SLOTS = 3
    }
}
