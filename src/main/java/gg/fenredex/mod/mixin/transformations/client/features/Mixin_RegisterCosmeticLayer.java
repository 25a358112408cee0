/*
 * Adds a new CosmeticLayer, built with the renderer itself, through method_4046 once a constructor
 * of the target renderer finishes. The constructor only mirrors the superclass parameters so the
 * class compiles.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import gg.fenredex.mod.client.cosmetics.CosmeticLayer;

import net.minecraft.class_1007;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_898;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class Mixin_RegisterCosmeticLayer extends class_922<class_742, class_591<class_742>> {

    public Mixin_RegisterCosmeticLayer(class_898 dispatcher, class_591<class_742> entityModel, float shadowRadius) {
        super(dispatcher, entityModel, shadowRadius);
    }

    /**
     * "<init>*" matches every constructor, and RETURN runs after construction completes, so one
     * layer is added per renderer instance.
     */
    @Inject(
        method = "<init>*",
        at = @At("RETURN")
    )
    private void mantle$onPlayerRendererInit(CallbackInfo ci) {
        method_4046(new CosmeticLayer<>(this));
    }
}
