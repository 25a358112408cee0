// Stand-in for Minecraft 1.16.5's Camera (class_4184), written from Mantle's calls: follows an entity, offset along its own axes.
package net.minecraft;

public class class_4184 {
    private class_1922 area;
    private class_1297 focusedEntity;
    private boolean thirdPerson;
    private double x;
    private double y;
    private double z;
    private float pitch;
    private float yaw;

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.area = area;
        this.focusedEntity = focusedEntity;
        this.thirdPerson = thirdPerson;
        // tickDelta is unused, so angles and position are read as they stand, where Minecraft
        // interpolates them from the previous tick.
        this.method_19325(focusedEntity.field_6031, focusedEntity.field_5965);
        this.x = focusedEntity.x;
        this.y = focusedEntity.y + focusedEntity.method_5751();
        this.z = focusedEntity.z;
        if (thirdPerson) {
            if (inverseView) this.method_19325(this.yaw + 180.0F, -this.pitch);
            // The camera always moves 4 back here, while Minecraft shortens that distance when
            // blocks are in the way.
            this.method_19324(-4.0, 0.0, 0.0);
        }
    }

    protected void method_19325(float yaw, float pitch) {
        this.pitch = pitch;
        this.yaw = yaw;
    }

    protected void method_19324(double forward, double up, double left) {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        double fx = -Math.sin(yawRad) * Math.cos(pitchRad), fy = -Math.sin(pitchRad), fz = Math.cos(yawRad) * Math.cos(pitchRad);
        double ux = -Math.sin(yawRad) * -Math.sin(pitchRad), uy = Math.cos(pitchRad), uz = Math.cos(yawRad) * -Math.sin(pitchRad);
        double lx = Math.cos(yawRad), lz = Math.sin(yawRad);
        this.x += fx * forward + ux * up + lx * left;
        this.y += fy * forward + uy * up;
        this.z += fz * forward + uz * up + lz * left;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float method_19329() { return pitch; }
    public float method_19330() { return yaw; }
    public boolean method_19333() { return thirdPerson; }
    public class_1297 method_19331() { return focusedEntity; }
}
