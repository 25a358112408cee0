/*
 * Gives Mod Menu a config screen factory whose lambda ignores the parent screen and builds a new
 * MantleOverlayScreen per call.
 */
package gg.fenredex.mod.client.utils.compat

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import gg.fenredex.mod.client.gui.screens.MantleOverlayScreen

@Suppress("unused")
class ModMenuCompat : ModMenuApi {

  override fun getModConfigScreenFactory() =
    ConfigScreenFactory<MantleOverlayScreen>({ MantleOverlayScreen() })
}
