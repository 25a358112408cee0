/*
 * Carries a class_2248 block and an Int meta; data class equality compares both.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_2248

data class BlockPlacedEvent(val block: class_2248, val meta: Int)
