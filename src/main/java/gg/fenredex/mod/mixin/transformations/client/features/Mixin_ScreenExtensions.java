/*
 * Attaches a list of ScreenExtension objects to every screen and forwards the screen's lifecycle
 * and input to it. The list is built once per screen from ScreenExtension.get during construction.
 * On init it is resized and then initialized; on resize it is resized, and on removed it is
 * closed. It is also rendered after the screen draws, and typed characters and key presses are
 * forwarded to it. The list is exposed through ExtendedScreen so other mixins can reach it.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.essential.universal.UMatrixStack;
import gg.fenredex.mod.client.gui.extensions.ScreenExtension;
import gg.fenredex.mod.client.utils.ExtendedScreen;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_362;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_437.class, priority = 1001)
public abstract class Mixin_ScreenExtensions extends class_362 implements ExtendedScreen {

    @Unique
    private final List<ScreenExtension> mantle$extensions = ScreenExtension.get((class_437) (Object) this);

    @Inject(method = "init(Lnet/minecraft/client/MinecraftClient;II)V", at = @At("HEAD"))
    private void mantle$onInit(CallbackInfo ci) {
        // On every init, extensions are resized before initialize is called.
        ScreenExtension.resize(mantle$extensions);
        ScreenExtension.initialize(mantle$extensions);
    }

    @Inject(method = "resize", at = @At("HEAD"))
    private void mantle$onResize(class_310 client, int width, int height, CallbackInfo ci) {
        ScreenExtension.resize(mantle$extensions);
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void mantle$onRemoved(CallbackInfo ci) {
        ScreenExtension.close(mantle$extensions);
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void mantle$onRender(class_4587 matrices, int mouseX, int mouseY, float tickDelta, CallbackInfo ci) {
        // TAIL places the extension drawing after the screen's own render, with the game's matrix
        // stack wrapped in a UMatrixStack for them.
        UMatrixStack stack = new UMatrixStack(matrices);
        ScreenExtension.render(mantle$extensions, stack, mouseX, mouseY, tickDelta);
    }

    @Override
    public boolean method_25400(char typedChar, int modifiers) {
        // Characters are sent with key code -1, while keyPressed below sends char 0, so the two
        // kinds of input stay distinguishable; the original method still runs and its result is
        // returned.
        ScreenExtension.keyPress(mantle$extensions, -1, typedChar);
        return super.method_25400(typedChar, modifiers);
    }

    @Inject(method = "keyPressed", at = @At("HEAD"))
    private void mantle$onKeyPressed(int keyCode, int scanCode, int modifierCode, CallbackInfoReturnable<Boolean> cir) {
        // Injected at HEAD without cancelling, so the screen's own keyPressed always runs after
        // the extensions are notified.
        ScreenExtension.keyPress(mantle$extensions, keyCode, (char) 0);
    }

    @Override
    @Unique
    @Nullable
    public List<ScreenExtension> mantle$getExtensions() {
        return mantle$extensions;
    }
}
