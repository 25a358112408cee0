/*
 * Icon that draws the connection-lost image asset through the shared icon cache.
 */
package gg.fenredex.mod.client.gui.components.icons

class ConnectionLostIconComponent : IconComponent("/assets/mantle/connection_lost.png")
