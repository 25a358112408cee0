// Stand-in for UniversalCraft's UScreen (a Screen passing the game's calls to its on* members), written from Mantle's calls.
package gg.essential.universal

import net.minecraft.class_437
import net.minecraft.class_4587

/**
 * UniversalCraft's UScreen also passes key input and ticks to its on* hooks. This stub passes on
 * only drawing, mouse clicks, releases, scrolling and closing.
 */
abstract class UScreen : class_437() {
    override fun method_25394(matrices: class_4587, mouseX: Int, mouseY: Int, delta: Float) = onDrawScreen(UMatrixStack(matrices), mouseX, mouseY, delta)

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean = true.also { onMouseClicked(mouseX, mouseY, button) }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean = true.also { onMouseReleased(mouseX, mouseY, button) }

    override fun method_25401(mouseX: Double, mouseY: Double, amount: Double): Boolean = true.also { onMouseScrolled(amount) }

    override fun method_25432() = onScreenClose()

    open fun onDrawScreen(matrixStack: UMatrixStack, mouseX: Int, mouseY: Int, partialTicks: Float) = super.method_25394(matrixStack.toMC(), mouseX, mouseY, partialTicks)

    open fun onMouseClicked(mouseX: Double, mouseY: Double, mouseButton: Int) {
        super.method_25402(mouseX, mouseY, mouseButton)
    }

    open fun onMouseReleased(mouseX: Double, mouseY: Double, state: Int) {
        super.method_25406(mouseX, mouseY, state)
    }

    open fun onMouseScrolled(delta: Double) {
        super.method_25401(UMouse.Scaled.x, UMouse.Scaled.y, delta)
    }

    open fun onScreenClose() = super.method_25432()

    companion object {
        @JvmStatic
        val currentScreen: class_437?
            get() = UMinecraft.getMinecraft().field_1755

        @JvmStatic
        fun displayScreen(screen: class_437?) = UMinecraft.getMinecraft().method_1507(screen)
    }
}
