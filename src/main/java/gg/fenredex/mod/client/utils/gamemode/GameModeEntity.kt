package gg.fenredex.mod.client.utils.gamemode

/**
 * Interface added to [net.minecraft.class_742] via a mixin.
 */
@Suppress("FunctionName")
interface GameModeEntity {

  /**
   * Non-null, so UGameMode falls back to UNKNOWN only when a player does not implement this
   * interface.
   */
  fun `mantle$getGameMode`(): UGameMode

  // region Helper Methods
  fun `mantle$isSurvival`(): Boolean
  fun `mantle$isCreative`(): Boolean
  fun `mantle$isAdventure`(): Boolean
  fun `mantle$isSpectator`(): Boolean
  // endregion
}
