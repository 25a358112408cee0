// Stand-in for Minecraft 1.16.5's ModelPart (class_630), written from Mantle's calls: a pivot and a rotation.
package net.minecraft;

public class class_630 {
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3675;
    public float field_3674;

    public void method_2851(float x, float y, float z) {
        this.field_3657 = x;
        this.field_3656 = y;
        this.field_3655 = z;
    }

    public void method_22703(class_4587 matrices) {
        matrices.method_22904(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3674 != 0.0F) matrices.method_22907(new class_1158(class_1160.field_20707, field_3674, false));
        if (field_3675 != 0.0F) matrices.method_22907(new class_1158(class_1160.field_20705, field_3675, false));
        if (field_3654 != 0.0F) matrices.method_22907(new class_1158(class_1160.field_20704, field_3654, false));
    }
}
