/*
 * After class_634.onEntityTrackerUpdate has done its own work, passes the packet and the current
 * class_638 world to EntityKillEventHook.handleEntityTrackerUpdate.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.mixin.hook.events.EntityKillEventHook;

import net.minecraft.class_2739;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class Mixin_EntityKillEvent {

    @Inject(method = "onEntityTrackerUpdate", at = @At("TAIL"))
    private void mantle$onEntityTrackerUpdate(class_2739 packet, CallbackInfo ci) {
        class_638 world = class_310.method_1551().field_1687;
        // When field_1687 is null the hook is skipped, so the hook never receives a null world.
        if (world == null) return;

        EntityKillEventHook.handleEntityTrackerUpdate(world, packet);
    }

}
