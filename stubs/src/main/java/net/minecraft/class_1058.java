// Stand-in for Minecraft 1.16.5's Sprite (class_1058), written from Mantle's calls.
package net.minecraft;

public class class_1058 implements AutoCloseable {
    private final class_1059 atlas;
    private final class_4727 info;
    private final class_1011 image;
    private final int x;
    private final int y;
    private final float uMin;
    private final float uMax;
    private final float vMin;
    private final float vMax;

    /**
     * maxLevel is ignored and no mipmap images are made, unlike Minecraft, which builds the levels
     * up to it from the image.
     */
    protected class_1058(class_1059 atlas, class_4727 info, int maxLevel, int atlasWidth, int atlasHeight, int x, int y, class_1011 image) {
        this.atlas = atlas;
        this.info = info;
        this.image = image;
        this.x = x;
        this.y = y;
        this.uMin = (float) x / atlasWidth;
        this.uMax = (float) (x + info.width) / atlasWidth;
        this.vMin = (float) y / atlasHeight;
        this.vMax = (float) (y + info.height) / atlasHeight;
    }

    public void method_4584() { image.method_4301(0, x, y, false); }

    public class_1059 method_24119() { return atlas; }

    public int method_4592() { return Math.max(1, info.animationData.frames.size()); }

    public class_2960 method_4598() { return info.id; }

    public float method_4580(double frame) { return uMin + (uMax - uMin) * (float) frame / 16.0F; }

    public float method_4570(double frame) { return vMin + (vMax - vMin) * (float) frame / 16.0F; }

    @Override
    public void close() { image.close(); }

    public static final class class_4727 {
        private final class_2960 id;
        private final int width;
        private final int height;
        private final class_1079 animationData;

        public class_4727(class_2960 id, int width, int height, class_1079 animationData) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.animationData = animationData;
        }
    }
}
