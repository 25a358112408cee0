/*
 * Draws each quad that model.method_4707 returns into the vertex buffer for the identifier id,
 * with a tint of 1, 1, 1 and the given light.
 */
package gg.fenredex.mod.client.cosmetics

import gg.essential.universal.UMatrixStack

import java.util.Random

import net.minecraft.class_1087
import net.minecraft.class_1921
import net.minecraft.class_2350
import net.minecraft.class_2960
import net.minecraft.class_4597
import net.minecraft.class_4608

object CosmeticRenderer {
    private val random = Random()

    fun render(model: class_1087, stack: UMatrixStack, vertexConsumerProvider: class_4597, light: Int, id: class_2960) {
        val buffer = vertexConsumerProvider.getBuffer(class_1921.method_23580(id))
        val entry = stack.toMC().method_23760()

        // Faces culled towards each direction, then the ones that are never culled
        (class_2350.values().toList() + null).forEach { direction ->
            random.setSeed(42L)
            model.method_4707(null, direction, random).forEach { quad ->
                buffer.method_22920(entry, quad, 1f, 1f, 1f, light, class_4608.field_21444)
            }
        }
    }
}
