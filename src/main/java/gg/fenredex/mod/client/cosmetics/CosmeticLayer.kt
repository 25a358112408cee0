/*
 * Draws a player's model cosmetics on top of the player model. The callback method_4199 skips
 * entities that are not class_1657, wraps the vanilla stack and hands off to render. render
 * fetches the player's cosmetics, bakes each model cosmetic through CosmeticBakery and places it
 * relative to the body part it attaches to.
 */
package gg.fenredex.mod.client.cosmetics

import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.getModelPart
import gg.fenredex.mod.client.utils.quatMul
import net.minecraft.class_1158
import net.minecraft.class_1160
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_591

class CosmeticLayer<T : class_1309>(ctx: class_3883<T, class_591<T>>?) : class_3887<T, class_591<T>>(ctx) {
    companion object {
        private val vectorPositiveY = class_1160.field_20705
    }

    fun render(vertexConsumerProvider: class_4597, light: Int, stack: UMatrixStack, player: class_1657) {
        if (player.method_5767()) {
            return
        }

        // With no cosmetics registered for this profile id, a cache attempt is started and nothing
        // is drawn this frame.
        val cosmetics = CosmeticRegistry.getCosmeticsFor(player.method_7334().id) ?: run {
            UserCacheManager.attemptCacheFor(GameProfileWrapper.wrapped(player.method_7334()))
            return
        }

        val modelCosmetics = cosmetics.values.filter { it.entry is ModelEntity }
        for (cosmetic in modelCosmetics) {
            // A cosmetic lacking its parsed model, baked model or texture identifier is skipped
            // rather than drawn partly.
            val unbakedModel = cosmetic.model ?: continue
            val entity = (cosmetic.entry as ModelEntity)

            val model = CosmeticBakery.bake(cosmetic, unbakedModel) ?: continue
            val id = CosmeticRegistry.createTexture(cosmetic) ?: continue


            val playerModel = this.method_17165() as class_591<class_1657>
            val modelPart = playerModel.getModelPart(entity.attachment)

            stack.push()

            val scale = 1f

            val vanillaStack = stack.toMC()
            // The attached part transforms the stack before any of the cosmetic's own steps.
            modelPart.method_22703(vanillaStack)

            val stack = UMatrixStack(vanillaStack)
            // Negates Y and Z, then the quaternion turns half a turn about positive Y; the
            // translations that follow are therefore in the turned frame.
            stack.scale(scale, -scale, -scale)
            stack.quatMul(class_1158(vectorPositiveY, Math.PI.toFloat(), false))

            stack.translate(0f, -0.75f, 0f)

            val offset = entity.attachment.offset
            stack.translate(offset.x, offset.y, offset.z)

            val entryOffset = entity.offset
            stack.translate(entryOffset.x, entryOffset.y, entryOffset.z)

            CosmeticRenderer.render(model, stack, vertexConsumerProvider, light, id)

            stack.pop()
        }
    }

    override fun method_4199(
        stack: class_4587,
        vertexConsumerProvider: class_4597,
        light: Int,
        player: T,
        limbAngle: Float,
        limbDistance: Float,
        tickDelta: Float,
        animationProgress: Float,
        headYaw: Float,
        headPitch: Float
    ) {
        val playerEntity = player as? class_1657 ?: return
        render(vertexConsumerProvider, light, UMatrixStack(stack), playerEntity)
    }
}
