/*
 * Calls ItemDropEventHook.handleBeforeItemDrop just before class_310.handleInputEvents calls
 * ClientPlayerEntity.dropSelectedItem, at every such call in that method. The drop call itself
 * still runs unchanged.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.mixin.hook.events.ItemDropEventHook;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class Mixin_KeyBindingItemDropEvent {

    @Inject(method = "handleInputEvents",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/network/ClientPlayerEntity;dropSelectedItem(Z)Z"))
    private void mantle$onDropKeyPressed(CallbackInfo ci) {
        ItemDropEventHook.handleBeforeItemDrop();
    }

}
