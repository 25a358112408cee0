/*
 * Icon that draws the caret image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class CaretIconComponent : IconComponent("/assets/mantle/caret.png")
