/*
 * Turns key callbacks into KeyboardInputEvent posts on the Mantle event bus, fired at the start of
 * onKey before the game handles the key. Only callbacks for the client's own window get through,
 * and the integer action and modifier bits are decoded into the mod's own types before posting.
 */
package gg.fenredex.mod.mixin.transformations.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.KeyboardAction;
import gg.fenredex.mod.client.events.KeyboardInputEvent;
import gg.fenredex.mod.client.events.KeyboardModifiers;

import net.minecraft.class_309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public class Mixin_KeyboardInputEvent {

    @Shadow
    @Final
    private class_310 field_1678;

    @Inject(method = "onKey", at = @At("HEAD"))
    private void mantle$onKey(long handle, int key, int scancode, int action, int mods, CallbackInfo ci) {
        // Callbacks whose window handle differs from the one reached through field_1678 are
        // ignored, so no event is posted for them.
        if (handle != field_1678.method_22683().method_4490()) {
            return;
        }

        // Modifier bits are 1 for shift, 2 for control and 4 for alt; with mods = 3, shift and
        // ctrl are true and alt is false.
        boolean shift = (mods & 1) != 0;
        boolean ctrl = (mods & 2) != 0;
        boolean alt = (mods & 4) != 0;
        // Action 1 maps to PRESS and 0 to RELEASE; any other value, such as 2, falls through to
        // REPEAT.
        KeyboardAction keyboardAction = action == 1 ? KeyboardAction.PRESS : action == 0 ? KeyboardAction.RELEASE : KeyboardAction.REPEAT;
        KeyboardModifiers keyboardModifiers = new KeyboardModifiers(shift, ctrl, alt);
        Mantle.getEventBus().post(new KeyboardInputEvent(key, keyboardAction, keyboardModifiers));
    }
}
