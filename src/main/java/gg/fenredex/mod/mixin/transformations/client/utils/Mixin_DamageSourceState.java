/*
 * Mixes into class_1309 to fulfil the mod's DamageableEntity interface, answering reads of the
 * last damage source through the shadowed method_6081 while rejecting every write.
 */
package gg.fenredex.mod.mixin.transformations.client.utils;

import gg.fenredex.mod.utils.DamageableEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1309.class)
public abstract class Mixin_DamageSourceState implements DamageableEntity {
   public @Shadow
   @Nullable
   abstract class_1282 method_6081();

   public @Unique
   class_1282 mantle$getLastDamageSource() {
      return this.method_6081();
   }

   public @Unique
   void mantle$setLastDamageSource(@Nullable class_1282 source) {
      // Every call ends in UnsupportedOperationException, so callers can only read the source
      // through the getter and must never try to set it.
      throw new UnsupportedOperationException("Cannot set last damage source on 1.16.5+");
   }
}
