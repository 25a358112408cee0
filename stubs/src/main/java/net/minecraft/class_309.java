// Stand-in for Minecraft 1.16.5's Keyboard (class_309), written from Mantle's calls: key events go to the screen or the key bindings.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;

public class class_309 {
    private final class_310 field_1678;
    public boolean controlDown;

    public class_309(class_310 client) {
        this.field_1678 = client;
    }

    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (window != field_1678.method_22683().method_4490()) return;
        controlDown = (modifiers & 2) != 0;
        class_437 screen = field_1678.field_1755;
        if (screen != null) {
            // Repeats count as presses here, while Minecraft passes a repeat to the screen only
            // when repeat events are enabled.
            if (action == 0) {
                screen.method_16803(key, scancode, modifiers);
                ScreenKeyboardEvents.afterKeyRelease(screen).invoker().afterKeyRelease(screen, key, scancode, modifiers);
            } else {
                screen.method_25404(key, scancode, modifiers);
                ScreenKeyboardEvents.afterKeyPress(screen).invoker().afterKeyPress(screen, key, scancode, modifiers);
            }
        } else {
            class_304.method_1416(class_3675.class_307.field_1668, key, action != 0);
        }
    }

    public void method_1457(long window, int codePoint, int modifiers) {
        if (window != field_1678.method_22683().method_4490()) return;
        class_437 screen = field_1678.field_1755;
        if (screen != null) screen.method_25400((char) codePoint, modifiers);
    }
}
