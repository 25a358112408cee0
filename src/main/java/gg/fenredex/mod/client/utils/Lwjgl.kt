/*
 * Adds a chainable quaternion multiply to matrix stacks.
 */
package gg.fenredex.mod.client.utils

import gg.essential.universal.UMatrixStack
import net.minecraft.class_1158

fun UMatrixStack.quatMul(quaternion: class_1158):UMatrixStack {
    this.multiply(quaternion)
    return this
}
