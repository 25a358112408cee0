// Stand-in for Minecraft 1.16.5's BakedModel (class_1087), written from Mantle's calls.
package net.minecraft;

import java.util.List;
import java.util.Random;
import org.jetbrains.annotations.Nullable;

public interface class_1087 {
    List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, Random random);

    class_1058 method_4711();
}
