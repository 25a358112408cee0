// Stand-in for Minecraft 1.16.5's Drawable (class_4068), written from Mantle's calls.
package net.minecraft;

public interface class_4068 {
    void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta);
}
