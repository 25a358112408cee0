// Stand-in for Minecraft 1.16.5's MinecraftClient (class_310), written from Mantle's calls: a singleton holding the game's state.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.jetbrains.annotations.Nullable;

public class class_310 extends class_4093<Runnable> {
    private static class_310 instance;

    public @Nullable class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public @Nullable class_746 field_1724;
    public @Nullable class_638 field_1687;
    public @Nullable class_636 field_1761;
    public @Nullable class_634 networkHandler;
    public @Nullable class_642 currentServerEntry;
    public boolean singleplayer;
    public boolean windowFocused = true;
    public final class_1041 window = new class_1041();
    public final class_312 field_1729 = new class_312(this);
    public final class_309 field_1774 = new class_309(this);
    public final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();
    public final class_329 field_1705 = new class_329(this);
    private final class_320 session;
    private final class_1060 textureManager = new class_1060(new class_3300() {});
    private final class_1092 bakedModelManager = new class_1092(textureManager);
    private final class_898 entityRenderDispatcher = new class_898();

    public class_310(class_320 session) {
        this.session = session;
        instance = this;
        com.mojang.blaze3d.systems.RenderSystem.initRenderThread();
    }

    public static class_310 method_1551() { return instance; }

    public class_1060 method_1531() { return textureManager; }
    public boolean method_1542() { return singleplayer; }
    public class_320 method_1548() { return session; }
    public class_1092 method_1554() { return bakedModelManager; }
    public @Nullable class_642 method_1558() { return currentServerEntry; }
    public class_898 method_1561() { return entityRenderDispatcher; }
    public @Nullable class_634 method_1562() { return networkHandler; }
    public boolean method_1569() { return windowFocused; }
    public class_1041 method_22683() { return window; }

    public int method_16009() {
        return field_1687 == null && field_1755 != null ? 60 : field_1690.maxFps;
    }

    /**
     * Null leaves no screen here, while Minecraft opens the title screen when no world is loaded;
     * mouse locking is also skipped.
     */
    public void method_1507(@Nullable class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /**
     * Only the drop key is read here, with no spectator check and no hand swing.
     */
    private void method_1508() {
        while (field_1690.field_1869.method_1436()) {
            if (field_1724 != null) field_1724.method_7290(class_437.method_25441());
        }
    }

    /**
     * Only the start event fires here, while Fabric also fires END_CLIENT_TICK at the end of a
     * real tick.
     */
    public void method_1574() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        runTasks();
        if (field_1755 != null) field_1755.method_25393();
        else method_1508();
        textureManager.method_4622();
    }
}
