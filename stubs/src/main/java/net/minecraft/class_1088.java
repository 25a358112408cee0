// Stand-in for Minecraft 1.16.5's ModelLoader (class_1088), written from Mantle's calls.
package net.minecraft;

public class class_1088 {
    private final class_3300 resourceManager;

    public class_1088(class_3300 resourceManager) {
        this.resourceManager = resourceManager;
    }
}
