// Stand-in for UniversalCraft's UMatrixStack, written from Mantle's calls: a view of Minecraft's MatrixStack (class_4587).
package gg.essential.universal

import net.minecraft.class_1158
import net.minecraft.class_1160
import net.minecraft.class_4587

class UMatrixStack(private val mc: class_4587) {
    fun push() = mc.method_22903()

    fun pop() = mc.method_22909()

    fun translate(x: Float, y: Float, z: Float) = translate(x.toDouble(), y.toDouble(), z.toDouble())

    fun translate(x: Double, y: Double, z: Double) = mc.method_22904(x, y, z)

    fun scale(x: Float, y: Float, z: Float) = mc.method_22905(x, y, z)

    fun rotate(angle: Float, x: Float, y: Float, z: Float, degrees: Boolean = true) = multiply(class_1158(class_1160(x, y, z), angle, degrees))

    fun multiply(quaternion: class_1158) = mc.method_22907(quaternion)

    fun fork(): UMatrixStack = UMatrixStack(class_4587().also { it.multiply(mc.method_23760().method_23761()) })

    fun toMC(): class_4587 = mc

    /**
     * Runs the block directly, whereas UniversalCraft first applies this stack to the global
     * render matrix.
     */
    fun <R> runWithGlobalState(block: () -> R): R = block()
}
