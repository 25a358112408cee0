/*
 * Fabric's client entrypoint, which hands client startup to Mantle.preInitialize.
 */
package gg.fenredex.mod.client

import net.fabricmc.api.ClientModInitializer

object MantleClient : ClientModInitializer
{
    override fun onInitializeClient()
    {
        Mantle.preInitialize()
    }
}
