// Stand-in for Minecraft 1.16.5's EntityRenderer (class_897), written from Mantle's calls.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;

    protected class_897(class_898 dispatcher) {
        this.field_4676 = dispatcher;
    }

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }
}
