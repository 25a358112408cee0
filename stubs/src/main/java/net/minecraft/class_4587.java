// Stand-in for Minecraft 1.16.5's MatrixStack (class_4587), written from Mantle's calls: a stack of 4x4 row-major model matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    public void method_22903() { stack.push(stack.peek().clone()); }

    public void method_22909() { stack.pop(); }

    public boolean method_22911() { return stack.size() == 1; }

    public float[] model() { return stack.peek(); }

    /**
     * This returns a copy, so later transforms don't reach it, unlike Minecraft, whose peek
     * returns the live top entry, which also holds a normal matrix.
     */
    public class_4665 method_23760() { return new class_4665(stack.peek().clone()); }

    public static final class class_4665 {
        private final float[] model;

        class_4665(float[] model) {
            this.model = model;
        }

        public float[] method_23761() { return model; }

        public float[] transform(float x, float y, float z) {
            return new float[] {
                model[0] * x + model[1] * y + model[2] * z + model[3],
                model[4] * x + model[5] * y + model[6] * z + model[7],
                model[8] * x + model[9] * y + model[10] * z + model[11]};
        }
    }

    public void method_22904(double x, double y, double z) {
        multiply(new float[] {1, 0, 0, (float) x, 0, 1, 0, (float) y, 0, 0, 1, (float) z, 0, 0, 0, 1});
    }

    public void method_22905(float x, float y, float z) {
        multiply(new float[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }

    public void method_22907(class_1158 q) {
        float x = q.method_4921(), y = q.method_4922(), z = q.method_4923(), w = q.method_4924();
        multiply(new float[] {
            1 - 2 * (y * y + z * z), 2 * (x * y - z * w), 2 * (x * z + y * w), 0,
            2 * (x * y + z * w), 1 - 2 * (x * x + z * z), 2 * (y * z - x * w), 0,
            2 * (x * z - y * w), 2 * (y * z + x * w), 1 - 2 * (x * x + y * y), 0,
            0, 0, 0, 1});
    }

    public void multiply(float[] m) {
        float[] a = stack.peek();
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) sum += a[i * 4 + k] * m[k * 4 + j];
                r[i * 4 + j] = sum;
            }
        }
        System.arraycopy(r, 0, a, 0, 16);
    }

    public float[] transform(float x, float y, float z) { return new class_4665(stack.peek()).transform(x, y, z); }
}
