// Stand-in for Minecraft 1.16.5's EntityTrackerUpdateS2CPacket (class_2739), written from Mantle's calls.
package net.minecraft;

import java.util.List;
import org.jetbrains.annotations.Nullable;

public class class_2739 {
    private final int id;
    private final @Nullable List<class_2945.class_2946<?>> trackedValues;

    public class_2739(int id, class_2945 tracker, boolean forceUpdateAll) {
        this.id = id;
        // Ignores forceUpdateAll; without that flag, the game sends only changed values.
        this.trackedValues = tracker.method_12793();
    }

    public int method_11807() { return id; }

    public @Nullable List<class_2945.class_2946<?>> method_11809() { return trackedValues; }
}
