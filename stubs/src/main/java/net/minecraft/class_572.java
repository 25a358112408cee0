// Stand-in for Minecraft 1.16.5's BipedEntityModel (class_572), written from Mantle's calls: the six parts at their vanilla pivots.
package net.minecraft;

public class class_572<T extends class_1309> extends class_4592<T> {
    public class_630 field_3398 = new class_630();
    public class_630 field_3391 = new class_630();
    public class_630 field_3401 = new class_630();
    public class_630 field_3390 = new class_630();
    public class_630 field_3392 = new class_630();
    public class_630 field_3397 = new class_630();

    public class_572(float scale) {
        field_3401.method_2851(-5.0F, 2.0F, 0.0F);
        field_3390.method_2851(5.0F, 2.0F, 0.0F);
        field_3392.method_2851(-1.9F, 12.0F, 0.0F);
        field_3397.method_2851(1.9F, 12.0F, 0.0F);
    }
}
