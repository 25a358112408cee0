// Stand-in for Minecraft 1.16.5's KeyBinding (class_304), written from Mantle's calls: pressed while its key is held.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    public static void method_1416(class_3675.class_307 type, int code, boolean pressed) {
        // Every binding with this type and code is updated, unlike Minecraft, whose key map keeps
        // only the last binding registered for a key.
        for (class_304 binding : ALL) {
            if (binding.type == type && binding.code == code) {
                binding.pressed = pressed;
                if (pressed) binding.timesPressed++;
            }
        }
    }

    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public String method_1431() { return translationKey; }

    public String method_1423() { return category; }
}
