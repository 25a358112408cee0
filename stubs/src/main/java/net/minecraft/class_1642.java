// Stand-in for Minecraft 1.16.5's ZombieEntity (class_1642): a mob of the console's worlds.
package net.minecraft;

public class class_1642 extends class_1309 {
    public class_1642(class_1937 world) {
        super(class_1299.field_6051, world);
    }
}
