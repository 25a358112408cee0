// Stand-in for Minecraft 1.16.5's DamageSource (class_1282), written from Mantle's calls.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1282 {
    private final String name;
    private final @Nullable class_1297 source;

    public class_1282(String name, @Nullable class_1297 source) {
        this.name = name;
        this.source = source;
    }

    public static class_1282 method_5532(class_1309 attacker) { return new class_1282("mob", attacker); }

    public static class_1282 method_5511(class_1657 attacker) { return new class_1282("player", attacker); }

    public @Nullable class_1297 method_5526() { return source; }

    public String method_5525() { return name; }
}
