/*
 * Exposes the static HEALTH field of class_1309, typed class_2940<Float>, through a Mixin static
 * accessor method.
 */
package gg.fenredex.mod.mixin.transformations.client.utils;

import net.minecraft.class_1309;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface Mixin_GetEntityHealth {
   public static @Accessor("HEALTH")
   class_2940<Float> getHealth() {
      return null;
   }
}
