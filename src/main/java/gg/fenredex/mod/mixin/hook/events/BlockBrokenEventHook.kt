/*
 * Turns a broken block position into a BlockBrokenEvent on Mantle's event bus. It reads the block
 * state at that position from the current client world and pairs it with a meta value that is
 * always 0. When no world is loaded, it logs for testers and posts nothing.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.essential.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.BlockBrokenEvent
import gg.fenredex.mod.utils.TesterEnvironment
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_638

object BlockBrokenEventHook {

  @JvmStatic
  fun handleBlockBroken(blockPos: class_2338) {
    val world = UMinecraft.getWorld()
    // Without a world there is no state to read, so the event is skipped.
    if (world == null) {
      TesterEnvironment.printIfTester("BlockBrokenEventHook#handleBlockBroken: world is null!")
      return
    }

    val blockState = getBlockStateAt(world, blockPos)
    val meta = getMetaValue(world, blockPos)

    TesterEnvironment.printIfTester("BlockBrokenEventHook#handleBlockBroken: BlockBrokenEvent posted, block: ${blockState.method_26204()}, meta=$meta, blockState=$blockState")
    Mantle.eventBus.post(BlockBrokenEvent(blockState, meta))
  }

  private fun getBlockStateAt(world: class_638, blockPos: class_2338): class_2680 {
    return world.method_8320(blockPos)
  }

  /**
   * @return The metadata value of this block; always 0.
   */
  private fun getMetaValue(world: class_638, blockPos: class_2338): Int {
    return 0
  }
}
