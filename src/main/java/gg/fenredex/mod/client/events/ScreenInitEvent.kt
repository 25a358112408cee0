/*
 * Carries the class_437 screen instance the event was posted for.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_437

data class ScreenInitEvent(val screen: class_437)
