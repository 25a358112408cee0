/*
 * Declares one accessor that returns a frame count or null.
 */
package gg.fenredex.mod.client.utils

interface CustomizableFrameCountSprite {
    fun `getMantle$frameCount`(): Int?
}
