/*
 * Maps each model attachment to a matching part field of a player model.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.client.cosmetics.ModelAttachment
import net.minecraft.class_1657
import net.minecraft.class_591
import net.minecraft.class_630

/**
 * The when has no else branch, so a new attachment value fails to compile here until it is mapped.
 */
fun <T: class_1657> class_591<T>.getModelPart(attachment: ModelAttachment): class_630 {
    return when(attachment) {
        ModelAttachment.HEAD -> this.field_3398
        ModelAttachment.BODY -> this.field_3391
        ModelAttachment.LEFT_ARM -> this.field_3390
        ModelAttachment.RIGHT_ARM -> this.field_3401
        ModelAttachment.LEFT_LEG -> this.field_3397
        ModelAttachment.RIGHT_LEG -> this.field_3392
    }
}
