/*
 * Wraps each class_746.dropSelectedItem call in two ItemDropEventHook calls: handleBeforeItemDrop
 * runs at the start of the method, and handleItemDropped runs at every return with the dropAll
 * flag. Neither handler reads or changes the value that the method returns.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.mixin.hook.events.ItemDropEventHook;

import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_746.class)
public class Mixin_ItemDropEvent {

    @Inject(method = "dropSelectedItem", at = @At("HEAD"))
    private void mantle$beforeItemDrop(boolean dropAll, CallbackInfoReturnable<Boolean> cir) {
        ItemDropEventHook.handleBeforeItemDrop();
    }

    @Inject(method = "dropSelectedItem", at = @At("RETURN"))
    private void mantle$onItemDropped(boolean dropAll, CallbackInfoReturnable<Boolean> cir) {
        ItemDropEventHook.handleItemDropped(dropAll);
    }

}
