// Stand-in for Minecraft 1.16.5's Item (class_1792), written from Mantle's calls.
package net.minecraft;

public class class_1792 {
    private final int maxDamage;

    public class_1792() {
        this(0);
    }

    public class_1792(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public int method_7841() { return maxDamage; }

    @Override
    public String toString() { return class_2378.field_11142.method_10221(this).method_12832(); }
}
