/*
 * Mixes into class_742 to fulfil GameModeEntity by turning the game mode of the player's list
 * entry, fetched through the shadowed method_3123, into the mod's own UGameMode values. Each of
 * the four boolean checks calls mantle$getGameMode again, so the mode is looked up afresh on every
 * call and nothing is cached between calls.
 */
package gg.fenredex.mod.mixin.transformations.client.utils;

import gg.fenredex.mod.client.utils.gamemode.GameModeEntity;
import gg.fenredex.mod.client.utils.gamemode.UGameMode;

import net.minecraft.class_1934;
import net.minecraft.class_640;
import net.minecraft.class_742;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_742.class)
public abstract class Mixin_GameModeEntity implements GameModeEntity {
   protected @Shadow
   @Nullable
   abstract class_640 method_3123();

   public @Unique
   @NotNull
   UGameMode mantle$getGameMode() {
      class_640 playerListEntry = this.method_3123();
      // With no list entry the result is UNKNOWN instead of an exception, so every is-check then
      // returns false.
      if (playerListEntry != null) {
         class_1934 gameMode = playerListEntry.method_2958();
         switch (gameMode) {
            case field_9215:
               return UGameMode.SURVIVAL;
            case field_9220:
               return UGameMode.CREATIVE;
            case field_9216:
               return UGameMode.ADVENTURE;
            case field_9219:
               return UGameMode.SPECTATOR;
            // Any constant besides the four mapped here also falls back to UNKNOWN.
            default:
               return UGameMode.UNKNOWN;
         }
      } else {
         return UGameMode.UNKNOWN;
      }
   }

   public @Unique
   boolean mantle$isSurvival() {
      return this.mantle$getGameMode() == UGameMode.SURVIVAL;
   }

   public @Unique
   boolean mantle$isCreative() {
      return this.mantle$getGameMode() == UGameMode.CREATIVE;
   }

   public @Unique
   boolean mantle$isAdventure() {
      return this.mantle$getGameMode() == UGameMode.ADVENTURE;
   }

   public @Unique
   boolean mantle$isSpectator() {
      return this.mantle$getGameMode() == UGameMode.SPECTATOR;
   }
}
