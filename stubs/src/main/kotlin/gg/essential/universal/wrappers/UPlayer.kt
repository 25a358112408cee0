// Stand-in for UniversalCraft's UPlayer, written from Mantle's calls.
package gg.essential.universal.wrappers

import gg.essential.universal.UMinecraft

object UPlayer {
    @JvmStatic
    fun hasPlayer(): Boolean = UMinecraft.getPlayer() != null
}
