package gg.fenredex.mod.mixin.transformations.client.features;

import net.minecraft.class_1007;
import net.minecraft.class_1921;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1007.class)
public class Mixin_AllowTransparentCapes {
    /**
     * Draws the cape in the translucent layer instead of the solid one, so transparent pixels stay transparent.
     */
    @Redirect(
        method = "render",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/render/RenderLayer;getEntitySolid(Lnet/minecraft/util/Identifier;)Lnet/minecraft/client/render/RenderLayer;")
    )
    private class_1921 mantle$allowTransparentCapes(class_2960 texture) {
        return class_1921.method_23580(texture);
    }
}
