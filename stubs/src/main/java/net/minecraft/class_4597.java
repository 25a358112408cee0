// Stand-in for Minecraft 1.16.5's VertexConsumerProvider (class_4597), written from Mantle's calls: Immediate records the quads drawn per texture.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        public final Map<class_2960, Integer> drawnQuads = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588() {
                private int vertices;

                @Override
                public class_4588 method_22912(double x, double y, double z) { return this; }

                @Override
                public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }

                @Override
                public class_4588 method_22913(float u, float v) { return this; }

                @Override
                public class_4588 method_22922(int overlay) { return this; }

                @Override
                public class_4588 method_22916(int light) { return this; }

                @Override
                public class_4588 method_22914(float x, float y, float z) { return this; }

                @Override
                public void method_1344() {
                    // Vertices are not kept; every fourth one adds a quad to its layer's texture
                    // count, while Minecraft buffers the vertices for drawing.
                    if (++vertices % 4 == 0) drawnQuads.merge(layer.method_23589(), 1, Integer::sum);
                }
            };
        }

        public void method_22993() { drawnQuads.clear(); }
    }
}
