// Stand-in for Minecraft 1.16.5's Registry (class_2378), written from Mantle's calls: holds the vanilla entries the console uses.
package net.minecraft;

import java.util.Set;
import org.jetbrains.annotations.Nullable;

public abstract class class_2378<T> {
    public static final class_2348<class_2248> field_11146 = new class_2348<>(new class_2960("air"));
    public static final class_2348<class_1792> field_11142 = new class_2348<>(new class_2960("air"));
    public static final class_2378<class_1887> field_11160 = new class_2370<>();
    public static final class_2378<class_1299<?>> field_11145 = new class_2370<>();

    static {
        // Only the few vanilla entries below are registered here, whereas the game's registries
        // hold every block, item, enchantment and entity type.
        for (String name : new String[] {"air", "stone", "grass_block", "dirt", "cobblestone", "oak_planks", "oak_log", "sand", "glass"}) {
            class_2248 block = method_10230(field_11146, new class_2960(name), new class_2248());
            method_10230(field_11142, new class_2960(name), name.equals("air") ? new class_1792() : new class_1747(block));
        }
        method_10230(field_11142, new class_2960("diamond"), new class_1792());
        method_10230(field_11142, new class_2960("stick"), new class_1792());
        method_10230(field_11142, new class_2960("diamond_sword"), new class_1792(1561));
        method_10230(field_11142, new class_2960("iron_pickaxe"), new class_1792(250));
        method_10230(field_11160, new class_2960("protection"), new class_1887(4));
        method_10230(field_11160, new class_2960("sharpness"), new class_1887(5));
        method_10230(field_11160, new class_2960("efficiency"), new class_1887(5));
        method_10230(field_11160, new class_2960("unbreaking"), new class_1887(3));
        method_10230(field_11145, new class_2960("player"), class_1299.field_6097);
        method_10230(field_11145, new class_2960("zombie"), class_1299.field_6051);
        method_10230(field_11145, new class_2960("ender_dragon"), class_1299.field_6116);
        method_10230(field_11145, new class_2960("item"), class_1299.field_6052);
    }

    public static <V, E extends V> E method_10230(class_2378<V> registry, class_2960 id, E entry) {
        ((class_2370<V>) registry).add(id, entry);
        return entry;
    }

    public abstract class_2960 method_10221(T entry);

    public abstract @Nullable T method_10223(@Nullable class_2960 id);

    public abstract Set<class_2960> method_10235();
}
