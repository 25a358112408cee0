/*
 * Replaces the constant 60 in getFramerateLimit with 144, so every use of 60 in that method sees
 * 144. Priority 10001 orders this mixin against others that modify the same class.
 */
package gg.fenredex.mod.mixin.transformations.client.features;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = class_310.class, priority = 10001)
public class Mixin_IncreaseScreenFramerate {
    /**
     * Raises the framerate limit constant of 60 to 144.
     */
    @ModifyConstant(
            method = "getFramerateLimit",
            constant = @Constant(intValue = 60)
    )
    private int mantle$increaseFramerateLimit(int original) {
        // The original value is ignored, so each matched 60 becomes 144.
        return 144;
    }
}
