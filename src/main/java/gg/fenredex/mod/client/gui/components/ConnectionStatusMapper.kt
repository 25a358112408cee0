/*
 * Identity mapping that returns the connection flag unchanged.
 */
package gg.fenredex.mod.client.gui.components

object ConnectionStatusMapper: ( Boolean ) -> Boolean {

    override fun invoke( connected: Boolean ): Boolean {
        return connected
    }

}
