/*
 * Lets the open screen's ScreenExtension list take mouse clicks, releases and scrolls before the
 * screen does. Each injector reads the current screen from the client and casts it to
 * ExtendedScreen to get its extensions. It then cancels the original handler when the static
 * ScreenExtension dispatcher reports the input as consumed. With no screen open, every injector
 * returns at once and the original handling proceeds.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.gui.extensions.ScreenExtension;
import gg.fenredex.mod.client.utils.ExtendedScreen;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_312.class, priority = 1001)
public class Mixin_CaptureScreenMouseInput {

    /**
     * The method list holds several names for the click lambda, so the injector matches whichever
     * one the target class has; that lambda's parameters (result array, coordinates, button) must
     * line up with this signature.
     */
    @Inject(method = {
                        "lambda$mouseButtonCallback$0",
                        "func_198033_b",
                        "lambda$onPress$0",
                        "m_168084_",
                        "method_1611",
                },
            at = @At("HEAD"), cancellable = true)
    private static void mantle$onScreenMouseClick(boolean[] result, double mouseX, double mouseY, int button, CallbackInfo ci) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen == null) return;

        // The cast depends on every screen implementing ExtendedScreen, which
        // Mixin_ScreenExtensions adds to the screen class.
        List<ScreenExtension> extensions = ((ExtendedScreen) screen).mantle$getExtensions();
        if (ScreenExtension.mouseClick(extensions, mouseX, mouseY, button)) {
            ci.cancel();
        }
    }

    /**
     * remap = false makes these method names apply exactly as written, unlike the click injector
     * above.
     */
    @Inject(method = {
                        "lambda$mouseButtonCallback$1",
                        "func_198027_a",
                        "lambda$onPress$1",
                        "method_1605",
                        "m_168078_",
             },
            at = @At("HEAD"), remap = false, cancellable = true)
    private static void mantle$onScreenMouseRelease(boolean[] result, double mouseX, double mouseY, int button, CallbackInfo ci) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen == null) return;

        List<ScreenExtension> extensions = ((ExtendedScreen) screen).mantle$getExtensions();
        // Only the list is passed, so extensions get no coordinates or button for a release.
        if (ScreenExtension.mouseRelease(extensions)) {
            ci.cancel();
        }
    }

    @Inject(method = "onMouseScroll",
            at = @At("HEAD"), cancellable = true)
    private void mantle$onScreenMouseScroll(long handle, double xOff, double yOff, CallbackInfo ci) {
        final class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        if (screen == null) return;

        List<ScreenExtension> extensions = ((ExtendedScreen) screen).mantle$getExtensions();

        // With the flag read into isDiscrete set, only the sign of yOff is kept before scaling;
        // yOff 3.0 with sensitivity 0.5 gives 0.5 when discrete and 1.5 otherwise.
        final boolean isDiscrete = client.field_1690.field_19244;
        final double scrollSensitivity = client.field_1690.field_1889;
        final double scrollDelta = (isDiscrete ? Math.signum(yOff) : yOff) * scrollSensitivity;
        if (ScreenExtension.mouseScroll(extensions, scrollDelta)) {
            ci.cancel();
        }
    }

}
