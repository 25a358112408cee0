// Stand-in for UniversalCraft's UGraphics, written from Mantle's calls: it builds vertices but draws no pixels, and no GL is reached.
package gg.essential.universal

import gg.essential.universal.utils.ReleasedDynamicTexture
import net.minecraft.class_2960
import java.awt.image.BufferedImage

class UGraphics private constructor() {
    private val vertices = mutableListOf<FloatArray>()
    private val vertex = FloatArray(9)

    /**
     * Mode and format are ignored, and every vertex keeps position, texture and color slots,
     * whereas UniversalCraft starts a buffer in the given mode and vertex format.
     */
    fun beginWithDefaultShader(mode: DrawMode, format: CommonVertexFormats): UGraphics = apply { vertices.clear() }

    fun pos(stack: UMatrixStack, x: Float, y: Float, z: Double): UGraphics = apply { stack.toMC().transform(x, y, z.toFloat()).copyInto(vertex) }

    fun tex(u: Float, v: Float): UGraphics = apply {
        vertex[3] = u
        vertex[4] = v
    }

    fun color(red: Float, green: Float, blue: Float, alpha: Float): UGraphics = apply { floatArrayOf(red, green, blue, alpha).copyInto(vertex, 5) }

    fun endVertex(): UGraphics = apply { vertices += vertex.copyOf() }

    fun drawDirect() = vertices.clear()

    enum class DrawMode { QUADS, TRIANGLES }

    enum class CommonVertexFormats { POSITION_TEXTURE_COLOR, POSITION_COLOR }

    companion object {
        private val tessellator = UGraphics()

        @JvmStatic
        fun getFromTessellator(): UGraphics = tessellator

        @JvmStatic
        fun getTexture(image: BufferedImage): ReleasedDynamicTexture = ReleasedDynamicTexture(image)

        // Render state below belongs to GL, which is never reached here: these calls have nothing to set.
        @JvmStatic
        fun bindTexture(index: Int, texture: class_2960) {}

        @JvmStatic
        fun enableBlend() {}

        @JvmStatic
        fun disableBlend() {}

        @JvmStatic
        fun tryBlendFuncSeparate(srcFactor: Int, dstFactor: Int, srcFactorAlpha: Int, dstFactorAlpha: Int) {}

        @JvmStatic
        fun directColor3f(red: Float, green: Float, blue: Float) {}

        @JvmStatic
        fun enableDepth() {}

        @JvmStatic
        fun disableDepth() {}

        @JvmStatic
        fun depthFunc(func: Int) {}

        @JvmStatic
        fun color4f(red: Float, green: Float, blue: Float, alpha: Float) {}
    }
}
