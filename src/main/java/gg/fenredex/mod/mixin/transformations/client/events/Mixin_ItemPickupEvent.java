/*
 * At the start of class_634.onItemPickupAnimation, before the method body runs, hands the packet
 * to ItemPickupEventHook.handleItemPickup. The method then runs unchanged.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.mixin.hook.events.ItemPickupEventHook;

import net.minecraft.class_2775;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class Mixin_ItemPickupEvent {

    @Inject(method = "onItemPickupAnimation", at = @At("HEAD"))
    private void mantle$onItemPickup(class_2775 packet, CallbackInfo ci) {
        ItemPickupEventHook.handleItemPickup(packet);
    }

}
