/*
 * Carries a dropped class_1799 together with an integer amount as an immutable value.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_1799

data class ItemDropEvent(val droppedStack: class_1799, val amount: Int)
