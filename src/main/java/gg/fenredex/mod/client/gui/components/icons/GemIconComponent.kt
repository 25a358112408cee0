/*
 * Icon that draws the gem image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class GemIconComponent : IconComponent("/assets/mantle/gem.png")
