/*
 * Icon that draws the close image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class CloseIconComponent : IconComponent("/assets/mantle/close.png")
