/*
 * Maps the confirm button's clickable state to the primary color when true and the stroke color
 * when false.
 */
package gg.fenredex.mod.client.gui.components.store

import gg.fenredex.mod.client.gui.MantlePalette
import java.awt.Color

object PurchaseConfirmColorMapper: ( Boolean ) -> Color {

    override fun invoke( clickable: Boolean ): Color {
        return if (clickable) MantlePalette.primary else MantlePalette.stroke
    }

}
