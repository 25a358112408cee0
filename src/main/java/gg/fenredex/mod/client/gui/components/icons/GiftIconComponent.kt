/*
 * Icon that draws the gift image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class GiftIconComponent : IconComponent("/assets/mantle/gift.png")
