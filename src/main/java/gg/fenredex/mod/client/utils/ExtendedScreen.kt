/*
 * Exposes the screen extensions a screen carries, through one accessor.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.client.gui.extensions.ScreenExtension

interface ExtendedScreen {
    fun `mantle$getExtensions`(): List<ScreenExtension>
}
