/*
 * At the start of every class_1007.render call, before the method body runs, posts a
 * PlayerRenderEvent on Mantle's event bus that holds the rendered player's method_7334() result
 * inside a GameProfileWrapper. Listeners get only that wrapper, not the matrices, buffers or light
 * passed to render.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.PlayerRenderEvent;
import gg.fenredex.mod.client.utils.GameProfileWrapper;

import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public class Mixin_PlayerRenderEvent {

    @Inject(method = "render", at = @At("HEAD"))
    private void mantle$onPlayerRender(
        class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci
    ) {
        Mantle.getEventBus().post(new PlayerRenderEvent(new GameProfileWrapper(player.method_7334())));
    }

}
