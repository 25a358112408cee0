/*
 * Turns a pickup packet into an ItemPickupEvent posted on Mantle's event bus. handleItemPickup
 * resolves the packet's item and receiver ids against the current world. It stops, logging through
 * TesterEnvironment.printIfTester, when the world or either entity is missing or the picked entity
 * is not an item entity. It also stops silently for other receivers or a non-positive amount. The
 * private getters only read the packet's fields.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.essential.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.ItemPickupEvent
import gg.fenredex.mod.utils.TesterEnvironment
import net.minecraft.class_1542
import net.minecraft.class_2775
import net.minecraft.class_746

object ItemPickupEventHook {

    private fun getItemEntityId(packet: class_2775): Int {
        return packet.method_11915()
    }

    private fun getReceivingEntityId(packet: class_2775): Int {
        return packet.method_11912()
    }

    private fun getAnimationAmount(packet: class_2775): Int {
        return packet.method_11911()
    }

    @JvmStatic
    fun handleItemPickup(packet: class_2775) {
        val world = UMinecraft.getWorld() ?: run {
            TesterEnvironment.printIfTester("ItemPickupEventHook#handleItemPickup: world is null!")
            return
        }

        val itemEntity = world.method_8469(getItemEntityId(packet)) ?: run {
            TesterEnvironment.printIfTester("ItemPickupEventHook#handleItemPickup: itemEntity is null!")
            return
        }
        if (itemEntity !is class_1542) {
            TesterEnvironment.printIfTester("ItemPickupEventHook#handleItemPickup: itemEntity is not an item entity!")
            return
        }

        val receivingEntity = world.method_8469(getReceivingEntityId(packet)) ?: run {
            TesterEnvironment.printIfTester("ItemPickupEventHook#handleItemPickup: receivingEntity is null!")
            return
        }
        // Only pickups by the local player are reported
        if (receivingEntity !is class_746) return

        // The stack comes from the item entity, so it must still exist in the world when the
        // packet is handled, while the count comes from the packet.
        val stack = itemEntity.method_6983()
        val amount = getAnimationAmount(packet)

        // A zero or negative count posts nothing, so every posted event carries at least one item.
        if (amount <= 0) {
            return
        }

        TesterEnvironment.printIfTester("ItemPickupEventHook#handleItemPickup: ItemPickupEvent posted, stack=$stack, amount=$amount")
        Mantle.eventBus.post(ItemPickupEvent(stack, amount))
    }
}
