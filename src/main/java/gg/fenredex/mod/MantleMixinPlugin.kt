/*
 * Configures Mixin for this mod in two steps. When the config loads, it passes a fixed set of
 * bundled root certificate files to SslLoader. It then supplies the list of mixin classes to
 * apply. The remaining hooks accept every mixin and change nothing.
 */
package gg.fenredex.mod

import gg.fenredex.mod.utils.SslLoader
import gg.fenredex.mod.utils.isModLoaded
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin
import org.spongepowered.asm.mixin.extensibility.IMixinInfo

class MantleMixinPlugin : IMixinConfigPlugin {
    override fun onLoad(mixinPackage: String) {
        // Classpath folder that holds the ten DER-encoded certificates; each path below is built
        // by appending a file name to it.
        val sslFolder = "/assets/mantle/ssl"

        SslLoader.load("$sslFolder/amazon-root-ca-1.der")
        SslLoader.load("$sslFolder/baltimore-cybertrust-root.der")
        SslLoader.load("$sslFolder/d-trust-root-class-3-ca-2-2009.der")
        SslLoader.load("$sslFolder/digicert-global-root-ca.der")
        SslLoader.load("$sslFolder/digicert-global-root-g2.der")
        SslLoader.load("$sslFolder/gts-root-r1.der")
        SslLoader.load("$sslFolder/isrgrootx1.der")
        SslLoader.load("$sslFolder/lets-encrypt-r3.der")
        SslLoader.load("$sslFolder/microsoft-ecc-root-ca-2017.der")
        SslLoader.load("$sslFolder/microsoft-rsa-root-ca-2017.der")

        // Called once, after all ten loads, so SslLoader has received the full set before it
        // finishes.
        SslLoader.finish()
    }

    override fun acceptTargets(myTargets: Set<String>, otherTargets: Set<String>) {
    }

    /**
     * Names are relative to the config's mixin package, and the classes returned here are applied
     * alongside any listed in the config file.
     */
    override fun getMixins(): List<String> {
        val mixins = mutableListOf<String>()

        // The transparent cape mixin is added only when isModLoaded reports no mod with the id
        // capes, while the other seven are always added.
        if(!isModLoaded("capes")) {
            mixins.add("client.features.Mixin_AllowTransparentCapes")
        }

        mixins.add("client.events.Mixin_ItemDropEvent")
        mixins.add("client.events.Mixin_EnderDragonEntityKillEvent")
        mixins.add("client.events.Mixin_KeyBindingItemDropEvent")
        mixins.add("client.events.Mixin_KeyboardInputEvent")
        mixins.add("client.events.Mixin_MouseInputEvent")
        mixins.add("client.utils.Mixin_GetEntityHealth")
        mixins.add("client.utils.Mixin_GetImagePointer")

        return mixins
    }

    override fun shouldApplyMixin(targetClassName: String, mixinClassName: String): Boolean {
        return true
    }

    /**
     * Returning null tells Mixin to use the refmap named in the config.
     */
    override fun getRefMapperConfig(): Nothing? {
        return null
    }

    override fun preApply(
        targetClassName: String,
        targetClass: ClassNode,
        mixinClassName: String,
        mixinInfo: IMixinInfo
    ) {
    }

    override fun postApply(
        targetClassName: String,
        targetClass: ClassNode,
        mixinClassName: String,
        mixinInfo: IMixinInfo
    ) {
    }
}
