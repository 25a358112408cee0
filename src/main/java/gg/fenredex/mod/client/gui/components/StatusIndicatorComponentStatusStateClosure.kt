package gg.fenredex.mod.client.gui.components

object StatusIndicatorComponentStatusStateClosure: ( Boolean ) -> Boolean {

    override fun invoke( connected: Boolean ): Boolean {
        return connected
    }

}
