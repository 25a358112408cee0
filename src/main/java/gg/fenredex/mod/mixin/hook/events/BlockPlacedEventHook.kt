/*
 * Posts a BlockPlacedEvent when the client player interacts with a block item in a given hand. The
 * world must be present, the hand stack non-null, and the stack's item a class_1747. The event
 * carries that item's method_7711 block and a meta value that is always 0. Each failed check ends
 * the call with a tester log and no event.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.essential.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.BlockPlacedEvent
import gg.fenredex.mod.utils.HandSide
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.getHandStack
import net.minecraft.class_1747
import net.minecraft.class_1799
import net.minecraft.class_746

object BlockPlacedEventHook {

  @JvmStatic
  fun handleBlockInteraction(player: class_746, hand: HandSide) {
    val world = UMinecraft.getWorld()
    if (world == null) {
      TesterEnvironment.printIfTester("BlockPlacedEventHook#handleBlockInteraction: world is null!")
      return
    }

    val stack = getHandStack(player, hand)
    if (stack == null) {
      TesterEnvironment.printIfTester("BlockPlacedEventHook#handleBlockInteraction: stack is null!")
      return
    }

    val item = stack.method_7909()
    if (item !is class_1747) {
      TesterEnvironment.printIfTester("BlockPlacedEventHook#handleBlockInteraction: item is not a block item!")
      return
    }

    // The item and stack are passed in but not read, so every event gets meta 0.
    val meta = getMetaValue(item, stack)

    TesterEnvironment.printIfTester("BlockPlacedEventHook#handleBlockInteraction: BlockPlacedEvent posted, block=${item.method_7711()}, meta=$meta")
    Mantle.eventBus.post(BlockPlacedEvent(item.method_7711(), meta))
  }

  private fun getMetaValue(item: class_1747, stack: class_1799): Int {
    return 0
  }
}
