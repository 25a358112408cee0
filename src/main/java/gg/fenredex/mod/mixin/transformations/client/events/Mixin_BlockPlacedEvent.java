/*
 * Forwards block interactions to BlockPlacedEventHook after interactBlock returns through one
 * specific return point, passing the acting player and the hand converted to the mod's HandSide.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.mixin.hook.events.BlockPlacedEventHook;
import gg.fenredex.mod.utils.HandSide;

import net.minecraft.class_1268;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class Mixin_BlockPlacedEvent {

    /**
     * ordinal = 1 selects the second RETURN instruction in interactBlock, so leaving through any
     * other return does not reach the hook.
     */
    @Inject(method = "interactBlock",
            at = @At(value = "RETURN", ordinal = 1))
    private void mantle$onBlockInteracted(
        class_746 player, class_638 world, class_1268 hand, class_3965 result, CallbackInfoReturnable<Boolean> cir
    ) {
        BlockPlacedEventHook.handleBlockInteraction(player, HandSide.fromVanillaValue(hand));
    }

}
