/*
 * Displays a gem balance as a highlighted box holding a gem icon and a text label. The box sizes
 * itself from its children, and the outer container sizes itself from the box. The label is built
 * once at construction, so updateWallet must be called to show a new balance.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.*
import gg.essential.universal.ChatColor
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.icons.GemIconComponent
import gg.fenredex.mod.client.user.WalletEntity

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class WalletComponent(
    wallet: WalletEntity
) : UIContainer() {

    private var wallet: WalletEntity = wallet

    private val background by UIBlock(MantlePalette.buttonsHighlight).constrain {
        // Width follows the icon and label together, with 6 as the child padding, plus 4 extra
        // pixels.
        this.width = ChildBasedSizeConstraint(6f) + 4.pixels
        // Height is the taller of icon and label plus 8 px, so the centered children get 4 px
        // above and below.
        this.height = ChildBasedMaxSizeConstraint() + 8.pixels
    } childOf this

    private val gemIcon by GemIconComponent().constrain {
        this.x = 4.pixels
        this.y = CenterConstraint()
        this.width = 8.pixels
        this.height = 8.pixels
    } childOf background

    private val text by UIText(getFormattedBalance(wallet), false).constrain {
        // Places the label just right of the icon with a 4 px gap.
        this.x = SiblingConstraint(4f)
        this.y = CenterConstraint()
        this.fontProvider = Mantle.bahnschriftFontProvider
    } childOf background

    init {
        this.constrain {
            this.width = ChildBasedMaxSizeConstraint()
            this.height = ChildBasedMaxSizeConstraint()
        }
    }

    fun updateWallet(wallet: WalletEntity) {
        this.wallet = wallet
        this.text.setText(getFormattedBalance(wallet))
    }

    /**
     * Gray label, then white number: for example, 1234567 gems becomes "Current Gems: 1,234,567",
     * with a color code before each part.
     */
    private fun getFormattedBalance(wallet: WalletEntity): String {
        val formattedGems = formatter.format(wallet.gems)
        return buildString {
            append(ChatColor.GRAY)
            append("Current Gems: ")
            append(ChatColor.WHITE)
            append(formattedGems)
        }
    }

    private companion object {
        /**
         * Locale.US symbols keep the grouping independent of the system locale, and one instance
         * serves every wallet component.
         */
        private val formatter = DecimalFormat("#,###",
            DecimalFormatSymbols(Locale.US).apply {
                groupingSeparator = ','
            }
        )
    }
}
