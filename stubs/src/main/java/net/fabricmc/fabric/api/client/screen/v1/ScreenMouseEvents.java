// Stand-in for Fabric API's ScreenMouseEvents, written from Mantle's calls; each screen has its own events.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private static final Map<class_437, Event<AllowMouseClick>> CLICK = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<class_437, Event<AllowMouseRelease>> RELEASE = Collections.synchronizedMap(new WeakHashMap<>());

    private ScreenMouseEvents() {
    }

    /**
     * A null screen or one never initialised gets a fresh event here, whereas Fabric throws for
     * both.
     */
    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return CLICK.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, mouseX, mouseY, button) -> {
            for (AllowMouseClick listener : listeners) if (!listener.allowMouseClick(sc, mouseX, mouseY, button)) return false;
            return true;
        }));
    }

    public static Event<AllowMouseRelease> allowMouseRelease(class_437 screen) {
        return RELEASE.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, mouseX, mouseY, button) -> {
            for (AllowMouseRelease listener : listeners) if (!listener.allowMouseRelease(sc, mouseX, mouseY, button)) return false;
            return true;
        }));
    }

    static void reset(class_437 screen) {
        CLICK.remove(screen);
        RELEASE.remove(screen);
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    @FunctionalInterface
    public interface AllowMouseRelease {
        boolean allowMouseRelease(class_437 screen, double mouseX, double mouseY, int button);
    }
}
