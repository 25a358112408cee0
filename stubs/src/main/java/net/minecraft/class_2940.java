// Stand-in for Minecraft 1.16.5's TrackedData (class_2940), written from Mantle's calls.
package net.minecraft;

public class class_2940<T> {
    private final int id;

    public class_2940(int id) {
        this.id = id;
    }

    public int method_12713() { return id; }
}
