// Stand-in for Minecraft 1.16.5's PlayerEntityModel (class_591), written from Mantle's calls.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public class_591(float scale, boolean thinArms) {
        super(scale);
        if (thinArms) {
            field_3401.method_2851(-5.0F, 2.5F, 0.0F);
            field_3390.method_2851(5.0F, 2.5F, 0.0F);
        }
    }
}
