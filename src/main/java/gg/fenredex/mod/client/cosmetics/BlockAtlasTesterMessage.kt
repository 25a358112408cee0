/*
 * Passes TesterEnvironment.print a fixed message reporting that CosmeticModelSprite#getAtlas()
 * used the block atlas.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.utils.TesterEnvironment

internal object BlockAtlasTesterMessage : () -> Unit {

    override fun invoke() = TesterEnvironment.print("CosmeticModelSprite#getAtlas() called, using the block atlas.")

}
