// Stand-in for Minecraft 1.16.5's Mouse (class_312), written from Mantle's calls: cursor, buttons and scrolling reach the screen.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;
    private int activeButton = -1;

    public class_312(class_310 client) {
        this.client = client;
    }

    public double method_1603() { return x; }
    public double method_1604() { return y; }

    private double scaled(double value) {
        return value / client.method_22683().method_4495();
    }

    public void method_1601(long window, int button, int action, int mods) {
        if (window != client.method_22683().method_4490()) return;
        boolean pressed = action == 1;
        activeButton = pressed ? button : -1;
        if (client.field_1755 == null) {
            class_304.method_1416(class_3675.class_307.field_1672, button, pressed);
            return;
        }
        boolean[] result = {false};
        // Only the Fabric allow events fire here; Fabric API also fires before and after events
        // for clicks and releases, which this stub never invokes.
        if (pressed) method_1611(result, scaled(x), scaled(y), button);
        else method_1605(result, scaled(x), scaled(y), button);
    }

    private static void method_1611(boolean[] result, double mouseX, double mouseY, int button) {
        class_437 screen = class_310.method_1551().field_1755;
        if (ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, mouseX, mouseY, button)) result[0] = screen.method_25402(mouseX, mouseY, button);
    }

    private static void method_1605(boolean[] result, double mouseX, double mouseY, int button) {
        class_437 screen = class_310.method_1551().field_1755;
        if (ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, mouseX, mouseY, button)) result[0] = screen.method_25406(mouseX, mouseY, button);
    }

    public void method_1598(long window, double horizontal, double vertical) {
        if (window != client.method_22683().method_4490()) return;
        class_437 screen = client.field_1755;
        if (screen == null) return;
        double amount = (client.field_1690.field_19244 ? Math.signum(vertical) : vertical) * client.field_1690.field_1889;
        screen.method_25401(scaled(x), scaled(y), amount);
    }

    public void method_1600(long window, double newX, double newY) {
        if (window != client.method_22683().method_4490()) return;
        class_437 screen = client.field_1755;
        double dx = scaled(newX - x);
        double dy = scaled(newY - y);
        x = newX;
        y = newY;
        if (screen == null) return;
        screen.method_16014(scaled(x), scaled(y));
        if (activeButton != -1) screen.method_25403(scaled(x), scaled(y), activeButton, dx, dy);
    }
}
