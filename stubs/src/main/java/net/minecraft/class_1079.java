// Stand-in for Minecraft 1.16.5's AnimationResourceMetadata (class_1079), written from Mantle's calls.
package net.minecraft;

import java.util.List;

public class class_1079 {
    final List<class_1080> frames;
    private final int width;
    private final int height;
    private final int defaultFrameTime;
    private final boolean interpolate;

    public class_1079(List<class_1080> frames, int width, int height, int defaultFrameTime, boolean interpolate) {
        this.frames = frames;
        this.width = width;
        this.height = height;
        this.defaultFrameTime = defaultFrameTime;
        this.interpolate = interpolate;
    }
}
