// Stand-in for Minecraft 1.16.5's TitleScreen (class_442), written from Mantle's calls.
package net.minecraft;

public class class_442 extends class_437 {
    @Override
    public boolean method_25422() { return false; }

    @Override
    public boolean method_25421() { return false; }
}
