/*
 * Reports item drops as ItemDropEvent in two calls that share currentStack. handleBeforeItemDrop
 * copies the main-hand stack before the drop, and handleItemDropped posts the event from that
 * copy. If no copy was taken, it falls back to the live main-hand stack. Every exit of
 * handleItemDropped clears currentStack, so a copy never carries over to a later drop.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.essential.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.ItemDropEvent
import gg.fenredex.mod.utils.HandSide
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.getHandStack
import gg.fenredex.mod.utils.stackAmount
import gg.fenredex.mod.utils.isActuallyEmpty
import net.minecraft.class_1799

object ItemDropEventHook {

  /**
   * Holds the pre-drop copy between the two calls; null means no copy is waiting.
   */
  private var currentStack: class_1799? = null

  /**
   * Remembers a copy of the main hand stack before it is dropped.
   */
  @JvmStatic
  fun handleBeforeItemDrop() {
    val player = UMinecraft.getPlayer()
    if (player == null) {
      TesterEnvironment.printIfTester("ItemDropEventHook#handleBeforeItemDrop: player is null!")
      return
    }

    currentStack = getHandStack(player, HandSide.MAIN_HAND)?.method_7972()
  }

  @JvmStatic
  fun handleItemDropped(dropAll: Boolean) {
    val player = UMinecraft.getPlayer()
    if (player == null) {
      TesterEnvironment.printIfTester("ItemDropEventHook#handleItemDropped: player is null!")
      currentStack = null
      return
    }

    // Without a prior handleBeforeItemDrop, the stack read here is taken after the drop.
    val stack = currentStack ?: getHandStack(player, HandSide.MAIN_HAND)
    if (stack == null) {
      TesterEnvironment.printIfTester("ItemDropEventHook#handleItemDropped: currentStack is null!")
      currentStack = null
      return
    }
    if (stack.isActuallyEmpty) {
      TesterEnvironment.printIfTester("ItemDropEventHook#handleItemDropped: currentStack is empty!")
      currentStack = null
      return
    }

    // Dropping all reports the full count, e.g. 16 for a stack of 16; a single drop always reports
    // 1.
    val droppedAmount = if (dropAll) {
      stack.stackAmount
    } else {
      1
    }

    TesterEnvironment.printIfTester("ItemDropEventHook#handleItemDropped: ItemDropEvent posted, currentStack=$stack, droppedAmount=$droppedAmount")
    Mantle.eventBus.post(ItemDropEvent(stack, droppedAmount))
    currentStack = null
  }
}
