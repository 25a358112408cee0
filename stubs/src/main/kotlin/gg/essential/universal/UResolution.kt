// Stand-in for UniversalCraft's UResolution, written from Mantle's calls; the game sets it (default: an 854x480 window at scale 2).
package gg.essential.universal

object UResolution {
    private var scaleFactor = 2.0

    @JvmStatic
    var scaledWidth = 427

    @JvmStatic
    var scaledHeight = 240

    @JvmStatic
    fun getScaleFactor(): Double = scaleFactor

    @JvmStatic
    fun setScaleFactor(value: Double) {
        scaleFactor = value
    }
}
