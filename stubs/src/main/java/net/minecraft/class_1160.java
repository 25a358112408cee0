// Stand-in for Minecraft 1.16.5's Vector3f (class_1160), written from Mantle's calls.
package net.minecraft;

public class class_1160 {
    public static final class_1160 field_20704 = new class_1160(1.0F, 0.0F, 0.0F);
    public static final class_1160 field_20705 = new class_1160(0.0F, 1.0F, 0.0F);
    public static final class_1160 field_20707 = new class_1160(0.0F, 0.0F, 1.0F);
    private final float x;
    private final float y;
    private final float z;

    public class_1160(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_4943() { return x; }
    public float method_4945() { return y; }
    public float method_4947() { return z; }
}
