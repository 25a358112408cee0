// Stand-in for Minecraft 1.16.5's PlayerEntityRenderer (class_1007), written from Mantle's calls: draws the cape, then the features.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_898 dispatcher, boolean slim) {
        super(dispatcher, new class_591<>(0.0F, slim), 0.5F);
    }

    @Override
    public void method_3936(class_742 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_2960 cape = entity.method_3119();
        // Draws only a flat quad, checking just the cape texture and visibility, unlike
        // Minecraft's cape feature, which also checks the cape part setting and an elytra.
        if (cape != null && !entity.method_5767()) {
            class_4588 buffer = vertexConsumers.getBuffer(class_1921.method_23572(cape));
            float[][] corners = {{-5, 0, 2}, {-5, 16, 2}, {5, 16, 2}, {5, 0, 2}};
            for (float[] corner : corners) {
                float[] pos = matrices.transform(corner[0] / 16.0F, corner[1] / 16.0F, corner[2] / 16.0F);
                buffer.method_22912(pos[0], pos[1], pos[2]).method_1336(255, 255, 255, 255).method_22913(corner[0] < 0 ? 0 : 1, corner[1] > 0 ? 1 : 0)
                    .method_22922(0).method_22916(light).method_22914(0, 0, 1).method_1344();
            }
        }
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
