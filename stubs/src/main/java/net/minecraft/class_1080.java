// Stand-in for Minecraft 1.16.5's AnimationFrameResourceMetadata (class_1080), written from Mantle's calls.
package net.minecraft;

public class class_1080 {
    private final int index;

    public class_1080(int index) {
        this.index = index;
    }

    public int method_4692() { return index; }
}
