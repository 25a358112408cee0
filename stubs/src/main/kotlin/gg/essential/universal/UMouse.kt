// Stand-in for UniversalCraft's UMouse, written from Mantle's calls; the game sets the scaled position as the mouse moves.
package gg.essential.universal

object UMouse {
    object Scaled {
        @JvmStatic
        var x = 0.0

        @JvmStatic
        var y = 0.0
    }
}
