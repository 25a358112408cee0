/*
 * Gives read access to the long pointer field of class_1011 through a Mixin accessor.
 */
package gg.fenredex.mod.mixin.transformations.client.utils;

import net.minecraft.class_1011;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1011.class)
public interface Mixin_GetImagePointer {
   @Accessor
   public long getPointer();
}
