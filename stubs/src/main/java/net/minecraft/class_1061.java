// Stand-in for Minecraft 1.16.5's TextureTickListener (class_1061), written from Mantle's calls.
package net.minecraft;

public interface class_1061 {
    void method_4622();
}
