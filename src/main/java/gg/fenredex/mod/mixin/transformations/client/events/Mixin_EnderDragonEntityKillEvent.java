/*
 * Just before the final return of class_1526.setPhase, passes the phase it was given to
 * EntityKillEventHook.handleEnderDragonDeath. Every phase is passed on, because nothing here
 * filters them.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.mixin.hook.events.EntityKillEventHook;

import net.minecraft.class_1526;
import net.minecraft.class_1527;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1526.class)
public class Mixin_EnderDragonEntityKillEvent {

    @Inject(method = "setPhase", at = @At("TAIL"))
    private void mantle$onPhaseSet(class_1527<?> phase, CallbackInfo ci) {
        EntityKillEventHook.handleEnderDragonDeath(phase);
    }

}
