/*
 * Just before the final return of class_329.render, after that method has done its own drawing,
 * posts a RenderTickEvent that carries the call's matrices inside a new UMatrixStack. tickDelta is
 * not passed on.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.essential.universal.UMatrixStack;
import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.RenderTickEvent;

import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class Mixin_RenderTickEvent {

    @Inject(method = "render", at = @At("TAIL"))
    private void mantle$onHudRender(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        Mantle.getEventBus().post(new RenderTickEvent(new UMatrixStack(matrices)));
    }

}
