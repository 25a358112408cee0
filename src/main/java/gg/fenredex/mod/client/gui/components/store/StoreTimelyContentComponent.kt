/*
 * A store section with a title and, below it, a vertical stack of item rows, each row a horizontal
 * line of StoreItemComponents. The container's height follows its children plus 24 px.
 * updateContent rebuilds the rows on the render queue.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.plus
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.BaseCosmetic

/**
 * A titled section of the store showing at most [maxItems] items laid out in [rows] rows.
 */
class StoreTimelyContentComponent(
    title: String,
    private val maxItems: Int,
    private val rows: Int,
    items: Collection<BaseCosmetic>
) : UIContainer() {

    private val titleText = UIText(title).constrain {
        x = 12.pixels
        y = 8.pixels
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf this

    private val itemsContainer = UIContainer().constrain {
        x = 12.pixels
        y = SiblingConstraint(8f)
        width = ChildBasedMaxSizeConstraint()
        height = ChildBasedSizeConstraint(6f)
    } childOf this

    init {
        constrain {
            width = 100.percent
            height = ChildBasedSizeConstraint() + 24.pixels
        }

        createItems(items)
    }

    fun updateContent(items: Collection<BaseCosmetic>) {
        // Rebuilding is queued for the render thread so that children are not replaced while the
        // tree is being drawn.
        Window.enqueueRenderOperation {
            createItems(items)
        }
    }

    private fun createItems(items: Collection<BaseCosmetic>) {
        // Clearing first keeps repeated updates from stacking rows on top of each other.
        itemsContainer.clearChildren()

        // This rounds up: maxItems 7 and rows 2 give 4 items per row, so the rows hold 4 and 3.
        // maxItems and rows must be positive, because a per-row count of 0 makes chunked throw.
        val itemsPerRow = (maxItems + rows - 1) / rows
        items.take(maxItems).chunked(itemsPerRow).forEach { rowItems ->
            val row = UIContainer().constrain {
                y = SiblingConstraint(6f)
                width = ChildBasedSizeConstraint(6f)
                height = ChildBasedMaxSizeConstraint()
            } childOf itemsContainer

            rowItems.forEach { item ->
                StoreItemComponent(item, item.price ?: 0).constrain {
                    x = SiblingConstraint(6f)
                } childOf row
            }
        }
    }
}
