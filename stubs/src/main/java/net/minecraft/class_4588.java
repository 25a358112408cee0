// Stand-in for Minecraft 1.16.5's VertexConsumer (class_4588): one vertex at a time, ended by next().
package net.minecraft;

public interface class_4588 {
    class_4588 method_22912(double x, double y, double z);
    class_4588 method_1336(int red, int green, int blue, int alpha);
    class_4588 method_22913(float u, float v);
    class_4588 method_22922(int overlay);
    class_4588 method_22916(int light);
    class_4588 method_22914(float x, float y, float z);
    void method_1344();

    /**
     * Normals use the face's raw offsets instead of the entry's normal matrix, and per-vertex
     * color and brightness are ignored, unlike Minecraft.
     */
    default void method_22920(class_4587.class_4665 entry, class_777 quad, float red, float green, float blue, int light, int overlay) {
        int[] data = quad.method_3357();
        class_2350 face = quad.method_3358();
        for (int i = 0; i < data.length / 8; i++) {
            float[] pos = entry.transform(Float.intBitsToFloat(data[i * 8]), Float.intBitsToFloat(data[i * 8 + 1]), Float.intBitsToFloat(data[i * 8 + 2]));
            method_22912(pos[0], pos[1], pos[2]).method_1336((int) (red * 255), (int) (green * 255), (int) (blue * 255), 255)
                .method_22913(Float.intBitsToFloat(data[i * 8 + 4]), Float.intBitsToFloat(data[i * 8 + 5])).method_22922(overlay).method_22916(light)
                .method_22914(face.method_10148(), face.method_10164(), face.method_10165());
            method_1344();
        }
    }
}
