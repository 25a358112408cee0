/*
 * Calls BlockBrokenEventHook.handleBlockBroken with the position each time class_636.breakBlock is
 * about to call ClientWorld.setBlockState, so a breakBlock call that returns before reaching that
 * call reports nothing. The handler receives the returnable callback but neither reads it nor
 * cancels it.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.mixin.hook.events.BlockBrokenEventHook;

import net.minecraft.class_2338;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class Mixin_BlockBrokenEvent {

    @Inject(method = "breakBlock",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/world/ClientWorld;setBlockState(Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/BlockState;)Z"))
    private void mantle$onBlockBroken(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        BlockBrokenEventHook.handleBlockBroken(pos);
    }

}
