// Stand-in for Minecraft 1.16.5's Entity (class_1297), written from Mantle's calls.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private static int nextId = 1;
    private final class_1299<?> type;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private boolean invisible;
    protected final class_2945 field_6011 = new class_2945();
    public class_1937 field_6002;
    public float field_5965;
    public float field_6031;
    public double x;
    public double y;
    public double z;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.field_6002 = world;
    }

    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public class_1299<?> method_5864() { return type; }
    public class_2945 method_5841() { return field_6011; }
    /**
     * Fixed at 1.62 for every entity here; the game derives this height from the entity's pose and
     * size.
     */
    public float method_5751() { return 1.62F; }
}
