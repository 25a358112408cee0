// Stand-in for Minecraft 1.16.5's EntityType (class_1299), written from Mantle's calls.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player");
    public static final class_1299<class_1642> field_6051 = new class_1299<>("zombie");
    public static final class_1299<class_1510> field_6116 = new class_1299<>("ender_dragon");
    public static final class_1299<class_1542> field_6052 = new class_1299<>("item");
    private final String name;

    private class_1299(String name) {
        this.name = name;
    }

    public String method_5882() { return "entity.minecraft." + name; }

    @Override
    public String toString() { return method_5882(); }
}
