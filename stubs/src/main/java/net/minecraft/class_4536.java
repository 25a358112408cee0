// Stand-in for Minecraft 1.16.5's TextureUtil (class_4536), written from Mantle's calls: records each texture's allocated size.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_4536 {
    public static final Map<Integer, int[]> ALLOCATIONS = new ConcurrentHashMap<>();

    public static void method_24959(int id, int maxLevel, int width, int height) {
        ALLOCATIONS.put(id, new int[] {maxLevel, width, height});
    }
}
