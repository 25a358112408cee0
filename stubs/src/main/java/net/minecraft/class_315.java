// Stand-in for Minecraft 1.16.5's GameOptions (class_315), written from Mantle's calls.
package net.minecraft;

public class class_315 {
    public boolean field_19244 = false;
    public double field_1889 = 1.0;
    public int maxFps = 120;
    public final class_304 field_1869 = new class_304("key.drop", 81, "key.categories.inventory");
}
