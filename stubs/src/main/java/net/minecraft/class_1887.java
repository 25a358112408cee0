// Stand-in for Minecraft 1.16.5's Enchantment (class_1887), written from Mantle's calls.
package net.minecraft;

public class class_1887 {
    private final int maxLevel;

    public class_1887(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int method_8183() { return maxLevel; }

    public String method_8184() {
        class_2960 id = class_2378.field_11160.method_10221(this);
        return "enchantment." + id.method_12836() + "." + id.method_12832();
    }
}
