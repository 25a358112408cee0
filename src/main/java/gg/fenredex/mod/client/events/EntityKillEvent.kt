/*
 * Carries one class_1309 entity; data class equality compares that entity.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_1309

data class EntityKillEvent(val entity: class_1309)
