// Stand-in for Minecraft 1.16.5's InGameHud (class_329), written for the console game: the HUD drawn once per frame.
package net.minecraft;

public class class_329 {
    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    public void method_1753(class_4587 matrices, float tickDelta) {
    }
}
