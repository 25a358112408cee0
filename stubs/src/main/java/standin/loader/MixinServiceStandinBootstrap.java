// Stand-in for Fabric Loader's Mixin service bootstrap.
package standin.loader;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class MixinServiceStandinBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "Standin"; }
    @Override public String getServiceClassName() { return MixinServiceStandin.class.getName(); }
    @Override public void bootstrap() { }
}
