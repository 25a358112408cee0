// Stand-in for Minecraft 1.16.5's BasicBakedModel (class_1093): the quads baked from a model's elements.
package net.minecraft;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import org.jetbrains.annotations.Nullable;

public class class_1093 implements class_1087 {
    private final List<class_777> quads;
    private final class_1058 sprite;

    public class_1093(List<class_777> quads, class_1058 sprite) {
        this.quads = quads;
        this.sprite = sprite;
    }

    @Override
    public List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, Random random) {
        // This stub holds no per-face quads, so any non-null face gives an empty list.
        return face == null ? quads : Collections.emptyList();
    }

    @Override
    public class_1058 method_4711() { return sprite; }
}
