// Stand-in for Minecraft 1.16.5's Quaternion (class_1158), written from Mantle's calls.
package net.minecraft;

public class class_1158 {
    private final float x;
    private final float y;
    private final float z;
    private final float w;

    public class_1158(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public class_1158(class_1160 axis, float angle, boolean degrees) {
        if (degrees) angle *= (float) (Math.PI / 180.0);
        float sin = (float) Math.sin(angle / 2.0F);
        this.x = axis.method_4943() * sin;
        this.y = axis.method_4945() * sin;
        this.z = axis.method_4947() * sin;
        this.w = (float) Math.cos(angle / 2.0F);
    }

    public float method_4921() { return x; }
    public float method_4922() { return y; }
    public float method_4923() { return z; }
    public float method_4924() { return w; }
}
