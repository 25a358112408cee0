// Stand-in for Minecraft 1.16.5's BakedModelManager (class_1092), written from Mantle's calls: the atlases by identifier.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1092 {
    private final Map<class_2960, class_1059> atlases = new HashMap<>();

    public class_1092(class_1060 textureManager) {
        class_1059 blocks = new class_1059(class_1059.field_5275);
        atlases.put(class_1059.field_5275, blocks);
        textureManager.method_4616(class_1059.field_5275, blocks);
    }

    public class_1059 method_24153(class_2960 id) { return atlases.get(id); }
}
