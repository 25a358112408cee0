// Stand-in for Minecraft 1.16.5's LivingEntity (class_1309), written from Mantle's calls.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public abstract class class_1309 extends class_1297 {
    private static final class_2940<Float> field_6247 = new class_2940<>(8);
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private @Nullable class_1282 recentDamageSource;
    public float field_6241;
    public float field_6259;
    public float field_6283;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        field_6011.method_12784(field_6247, 20.0F);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public @Nullable class_1282 method_6081() { return recentDamageSource; }

    public float method_6032() { return field_6011.method_12789(field_6247); }

    /**
     * Caps health at a fixed 20 here; the game caps it at the max-health attribute.
     */
    public void method_6033(float health) { field_6011.method_12778(field_6247, Math.max(0.0F, Math.min(health, 20.0F))); }

    /**
     * Always applies the full amount and returns true here, while the game can reject or reduce
     * the hit.
     */
    public boolean method_5643(class_1282 source, float amount) {
        recentDamageSource = source;
        method_6033(method_6032() - amount);
        return true;
    }
}
