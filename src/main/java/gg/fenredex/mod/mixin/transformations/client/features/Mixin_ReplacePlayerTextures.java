/*
 * Overrides a player's cape and elytra textures when CapeManager returns a cape for the value from
 * method_7334. If there is a cape, the cape texture becomes it and the elytra texture becomes the
 * fixed elytra path. With a null result, both methods run unchanged.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.cosmetics.CapeManager;

import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public class Mixin_ReplacePlayerTextures {

    /**
     * Created once and returned for every player who has a managed cape.
     */
    private static final class_2960 ELYTRA_TEXTURE = new class_2960("textures/entity/elytra.png");

    @Inject(
        at = @At("HEAD"),
        method = "getElytraTexture",
        cancellable = true
    )
    private void mantle$getElytraTexture(CallbackInfoReturnable<class_2960> cir) {
        class_2960 mantleCape = CapeManager.getCapeFor((((class_742) (Object) this)).method_7334());

        if (mantleCape != null) {
            // Only the presence of a cape matters here; the cape texture itself is not used for
            // the elytra.
            cir.setReturnValue(ELYTRA_TEXTURE);
        }
    }

    @Inject(
        method = "getCapeTexture",
        at = @At("HEAD"),
        cancellable = true
    )
    private void mantle$getCapeTexture(CallbackInfoReturnable<class_2960> cir) {
        class_2960 mantleCape = CapeManager.getCapeFor((((class_742) (Object) this)).method_7334());

        if (mantleCape != null) {
            cir.setReturnValue(mantleCape);
        }
    }

}
