// Stand-in for Fabric Loader's FabricLoader, written from Mantle's calls; the loader fills LOADED_MODS with the mods it finds.
package net.fabricmc.loader.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface FabricLoader {
    Set<String> LOADED_MODS = ConcurrentHashMap.newKeySet();

    FabricLoader INSTANCE = new FabricLoader() {
        @Override
        public boolean isDevelopmentEnvironment() {
            return Boolean.getBoolean("fabric.development");
        }

        @Override
        public boolean isModLoaded(String id) {
            return LOADED_MODS.contains(id);
        }
    };

    static FabricLoader getInstance() {
        return INSTANCE;
    }

    boolean isDevelopmentEnvironment();

    boolean isModLoaded(String id);
}
