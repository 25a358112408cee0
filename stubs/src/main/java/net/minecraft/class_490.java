// Stand-in for Minecraft 1.16.5's InventoryScreen (class_490), written from Mantle's calls: drawEntity renders through the dispatcher.
package net.minecraft;

public class class_490 {
    public static void method_2486(int x, int y, int size, float mouseX, float mouseY, class_1309 entity) {
        class_310 client = class_310.method_1551();
        class_4587 matrices = new class_4587();
        matrices.method_22904(x, y, 1050.0);
        matrices.method_22905(size, size, size);
        client.method_1561().method_3954(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, matrices, client.entityVertexConsumers, 15728880);
    }
}
