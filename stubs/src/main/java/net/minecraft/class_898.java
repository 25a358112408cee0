// Stand-in for Minecraft 1.16.5's EntityRenderDispatcher (class_898), written from Mantle's calls.
package net.minecraft;

/**
 * Draws only class_742 entities, unlike Minecraft's, which renders every entity type.
 */
public class class_898 {
    public class_4184 field_4686 = new class_4184();
    public final class_1007 playerRenderer = new class_1007(this, false);

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (!(entity instanceof class_742)) return;
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        playerRenderer.method_3936((class_742) entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
