/*
 * Kotlin-style accessors on item stacks for the enchantment map, the stack count and emptiness,
 * each delegating to vanilla methods.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1799
import net.minecraft.class_1887
import net.minecraft.class_1890

fun class_1799.getEnchantmentsWithLevels(): Map<class_1887, Int> {
return class_1890.method_22445(this.method_7921())
        }

val class_1799.stackAmount: Int
get() {
return this.method_7947()
        }

val class_1799.isActuallyEmpty: Boolean
get() = this.method_7960()
