// Stand-in for Fabric Loader: reads fabric.mod.json, applies the mods' mixin configs with Mixin, and calls their entrypoints.
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Loader {
    private static final List<JsonObject> mods = new ArrayList<>();
    private static final Map<String, List<Object>> entrypoints = new HashMap<>();
    private static GameClassLoader classLoader;
    private static boolean clientInitialized;

    private Loader() { }

    public static void main(String[] args) throws Throwable {
        if (args.length == 0) throw new IllegalArgumentException("usage: Loader MAIN_CLASS [ARGS...]");
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        Method main = Class.forName(args[0], true, loader).getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static ClassLoader parent() { return Loader.class.getClassLoader(); }

    public static synchronized ClassLoader classLoader() { return boot(); }

    public static synchronized ClassLoader boot() {
        if (classLoader != null) return classLoader;
        try {
            classLoader = new GameClassLoader(parent());
            readMods();
            MixinBootstrap.init();
            for (JsonObject mod : mods) {
                if (!mod.has("mixins")) continue;
                for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                    // Only the config name is read from an object entry and its environment field
                    // is ignored, whereas Fabric Loader skips a config whose environment does not
                    // match the side.
                    Mixins.addConfiguration(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                }
            }
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            classLoader.transformer = MixinServiceStandin.transformerFactory.createTransformer();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Could not boot the loader", e);
        }
        return classLoader;
    }

    private static void readMods() throws IOException {
        for (URL url : Collections.list(parent().getResources("fabric.mod.json"))) {
            JsonObject mod = read(url.openStream());
            mods.add(mod);
            FabricLoader.LOADED_MODS.add(mod.get("id").getAsString());
        }
    }

    public static synchronized List<Object> entrypoints(String key) {
        boot();
        List<Object> instances = entrypoints.get(key);
        if (instances != null) return instances;
        instances = new ArrayList<>();
        try {
            for (JsonObject mod : mods) {
                JsonObject all = mod.getAsJsonObject("entrypoints");
                if (all == null || !all.has(key)) continue;
                for (JsonElement entry : all.getAsJsonArray(key)) {
                    String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    Class<?> type = Class.forName(name, true, classLoader);
                    Object instance;
                    try {
                        // Every entrypoint class is tried for a public static INSTANCE field
                        // before its no-argument constructor, and an entry's adapter field is
                        // ignored; Fabric's default adapter constructs the class or resolves a
                        // Class::member reference instead.
                        instance = type.getField("INSTANCE").get(null);
                    } catch (NoSuchFieldException e) {
                        instance = type.getDeclaredConstructor().newInstance();
                    }
                    instances.add(instance);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the " + key + " entrypoints", e);
        }
        entrypoints.put(key, Collections.unmodifiableList(instances));
        return entrypoints.get(key);
    }

    public static synchronized void initializeClient() {
        if (clientInitialized) return;
        clientInitialized = true;
        // Only the client entrypoints run here, while Fabric Loader runs the main entrypoints
        // first on a client.
        for (Object entrypoint : entrypoints("client")) {
            try {
                entrypoint.getClass().getMethod("onInitializeClient").invoke(entrypoint);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException("Client entrypoint " + entrypoint.getClass().getName() + " failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static JsonObject read(InputStream in) throws IOException {
        if (in == null) throw new IOException("missing resource");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
