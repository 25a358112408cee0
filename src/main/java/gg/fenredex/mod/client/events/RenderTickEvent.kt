/*
 * Hands subscribers the UMatrixStack they are to draw with.
 */
package gg.fenredex.mod.client.events

import gg.essential.universal.UMatrixStack

data class RenderTickEvent(val stack: UMatrixStack)
