package gg.fenredex.mod.client.utils.gamemode

import gg.essential.universal.UMinecraft
import net.minecraft.class_742

enum class UGameMode(val humanReadableName: String) {
  SURVIVAL("Survival"),
  CREATIVE("Creative"),
  ADVENTURE("Adventure"),
  SPECTATOR("Spectator"),
  UNKNOWN("Unknown");

  fun isSurvival() = this == SURVIVAL
  /**
   * A property, unlike its siblings: Kotlin reads isCreative without parentheses, while Java calls
   * isCreative().
   */
  val isCreative get() = this == CREATIVE
  fun isAdventure() = this == ADVENTURE
  fun isSpectator() = this == SPECTATOR
  fun isUnknown() = this == UNKNOWN

  companion object {

    /**
     * @return The [UGameMode] of the [net.minecraft.class_746] playing this client. If the game is not joined, or
     * the game mode cannot be determined, [UNKNOWN] is returned.
     */
    @JvmStatic
    fun getCurrentGameMode(): UGameMode {
      // A missing player and a player without GameModeEntity both yield UNKNOWN.
      return UMinecraft.getPlayer()?.let { it as? GameModeEntity }?.`mantle$getGameMode`() ?: UNKNOWN
    }

    fun class_742.getGameMode() = (this as? GameModeEntity)?.`mantle$getGameMode`() ?: UNKNOWN

    /**
     * Keeps the input order and size; players without the interface map to UNKNOWN.
     */
    fun List<class_742>.toGameModes() =
      map { (it as? GameModeEntity)?.`mantle$getGameMode`() ?: UNKNOWN }
  }
}
