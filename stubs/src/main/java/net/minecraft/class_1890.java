// Stand-in for Minecraft 1.16.5's EnchantmentHelper (class_1890), written from Mantle's calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1890 {
    public static Map<class_1887, Integer> method_22445(class_2499 list) {
        Map<class_1887, Integer> enchantments = new LinkedHashMap<>();
        for (Map<String, Object> entry : list) {
            class_1887 enchantment = class_2378.field_11160.method_10223(new class_2960(String.valueOf(entry.get("id"))));
            // A missing lvl throws here, while Minecraft reads it as 0.
            if (enchantment != null) enchantments.put(enchantment, ((Number) entry.get("lvl")).intValue());
        }
        return enchantments;
    }
}
