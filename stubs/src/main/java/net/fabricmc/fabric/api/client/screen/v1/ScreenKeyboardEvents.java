// Stand-in for Fabric API's ScreenKeyboardEvents, written from Mantle's calls; each screen has its own events.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

public final class ScreenKeyboardEvents {
    private static final Map<class_437, Event<AfterKeyPress>> PRESS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<class_437, Event<AfterKeyRelease>> RELEASE = Collections.synchronizedMap(new WeakHashMap<>());

    private ScreenKeyboardEvents() {
    }

    /**
     * A null screen or one never initialised gets a fresh event here, whereas Fabric throws for
     * both.
     */
    public static Event<AfterKeyPress> afterKeyPress(class_437 screen) {
        return PRESS.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, key, scancode, modifiers) -> {
            for (AfterKeyPress listener : listeners) listener.afterKeyPress(sc, key, scancode, modifiers);
        }));
    }

    public static Event<AfterKeyRelease> afterKeyRelease(class_437 screen) {
        return RELEASE.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, key, scancode, modifiers) -> {
            for (AfterKeyRelease listener : listeners) listener.afterKeyRelease(sc, key, scancode, modifiers);
        }));
    }

    static void reset(class_437 screen) {
        PRESS.remove(screen);
        RELEASE.remove(screen);
    }

    @FunctionalInterface
    public interface AfterKeyPress {
        void afterKeyPress(class_437 screen, int key, int scancode, int modifiers);
    }

    @FunctionalInterface
    public interface AfterKeyRelease {
        void afterKeyRelease(class_437 screen, int key, int scancode, int modifiers);
    }
}
