/*
 * Carries a class_2680 state and an Int meta; data class equality compares both.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_2680

data class BlockBrokenEvent(val state: class_2680, val meta: Int)
