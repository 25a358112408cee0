/*
 * Icon that draws the gear image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class GearIconComponent : IconComponent("/assets/mantle/gear.png")
