// Stand-in for Minecraft 1.16.5's World (class_1937), written from Mantle's calls: blocks by position.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public abstract class class_1937 implements class_1922, class_1924 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_2378.field_11146.method_10223(new class_2960("air")).method_9564();
    }

    /**
     * Always returns true here; the game returns false when no block changes.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public abstract @Nullable class_1297 method_8469(int id);
}
