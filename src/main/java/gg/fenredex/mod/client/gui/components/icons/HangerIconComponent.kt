/*
 * Icon that draws the hanger image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class HangerIconComponent : IconComponent("/assets/mantle/hanger.png")
