/*
 * Icon that draws the block image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class BlockIconComponent : IconComponent("/assets/mantle/block.png")
