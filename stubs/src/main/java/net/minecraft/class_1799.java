// Stand-in for Minecraft 1.16.5's ItemStack (class_1799), written from Mantle's calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final @Nullable class_1792 item;
    private int count;
    /**
     * Damage and enchantments live in plain fields here, while Minecraft stores them in the
     * stack's NBT tag under Damage and Enchantments.
     */
    private int damage;
    private final class_2499 enchantments = new class_2499();

    public class_1799(@Nullable class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_2378.field_11142.method_10223(new class_2960("air")) : item;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || count <= 0
            || class_2378.field_11142.method_10221(item).method_12832().equals("air");
    }

    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7934(int amount) { this.count -= amount; }
    public void method_7933(int amount) { this.count += amount; }
    public int method_7919() { return damage; }
    public void method_7974(int damage) { this.damage = Math.max(0, damage); }
    public int method_7936() { return method_7909().method_7841(); }
    public class_2499 method_7921() { return enchantments; }

    public void method_7978(class_1887 enchantment, int level) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", String.valueOf(class_2378.field_11160.method_10221(enchantment)));
        entry.put("lvl", (short) level);
        enchantments.add(entry);
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        for (Map<String, Object> entry : enchantments) copy.enchantments.add(new HashMap<>(entry));
        return copy;
    }

    @Override
    public String toString() { return method_7947() + " " + method_7909(); }
}
