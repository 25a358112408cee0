/*
 * Posts a cancellable MouseInputEvent for each mouse button callback, carrying the button, the
 * action and the scaled cursor position. If a listener cancels the event, the game's own handling
 * is stopped. Priority 1002 sets its order relative to other mixins on the same class.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.essential.universal.UMouse;
import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.MouseAction;
import gg.fenredex.mod.client.events.MouseInputEvent;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_312.class, priority = 1002)
public class Mixin_MouseInputEvent {

    @Inject(method = "onMouseButton", at = @At("HEAD"), cancellable = true)
    private void mantle$onMouseButton(long handle, int button, int action, int mods, CallbackInfo ci) {
        // The action is used directly as an index into MouseAction's declaration order, so that
        // order defines the mapping and action must be a valid index.
        MouseAction mouseAction = MouseAction.values()[action];
        double x = UMouse.Scaled.getX();
        double y = UMouse.Scaled.getY();

        MouseInputEvent event = new MouseInputEvent(null, button, mouseAction, x, y);
        Mantle.getEventBus().post(event);

        // Cancelling at HEAD skips the rest of onMouseButton, so the click never reaches the game.
        if (event.isCancelled()) {
            ci.cancel();
        }
    }
}
