/*
 * Icon that draws the logo image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class LogoIconComponent : IconComponent("/assets/mantle/logo.png")
