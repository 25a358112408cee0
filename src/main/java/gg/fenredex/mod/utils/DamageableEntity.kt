/*
 * Declares a nullable getter and setter pair for an entity's last damage source.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1282

interface DamageableEntity {
    fun `mantle$getLastDamageSource`(): class_1282?

    fun `mantle$setLastDamageSource`(damageSource: class_1282?)
}
