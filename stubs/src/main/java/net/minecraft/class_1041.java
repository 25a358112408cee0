// Stand-in for Minecraft 1.16.5's Window (class_1041), written from Mantle's calls: a fixed 854x480 window at GUI scale 2.
package net.minecraft;

public class class_1041 {
    public long handle = 1L;
    public int width = 854;
    public int height = 480;
    public double scaleFactor = 2.0;

    public long method_4490() { return handle; }
    public int method_4480() { return width; }
    public int method_4507() { return height; }
    public double method_4495() { return scaleFactor; }
    public int method_4486() { return (int) Math.ceil(width / scaleFactor); }
    public int method_4502() { return (int) Math.ceil(height / scaleFactor); }
}
