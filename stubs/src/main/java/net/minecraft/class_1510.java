// Stand-in for Minecraft 1.16.5's EnderDragonEntity (class_1510), written from Mantle's calls.
package net.minecraft;

public class class_1510 extends class_1309 {
    private final class_1526 phaseManager = new class_1526();

    public class_1510(class_1937 world) {
        super(class_1299.field_6116, world);
    }

    public class_1526 method_6831() { return phaseManager; }
}
