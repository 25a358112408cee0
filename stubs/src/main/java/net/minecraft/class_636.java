// Stand-in for Minecraft 1.16.5's ClientPlayerInteractionManager (class_636), written from Mantle's calls: places and breaks blocks.
package net.minecraft;

public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    public class_1269 method_2896(class_746 player, class_638 world, class_1268 hand, class_3965 hitResult) {
        class_1799 stack = player.method_5998(hand);
        // Only block items act here, while Minecraft first lets the clicked block handle the use
        // before any placement.
        if (!(stack.method_7909() instanceof class_1747)) {
            return class_1269.field_5811;
        }
        class_2338 pos = hitResult.method_17777().method_10093(hitResult.method_17780());
        world.method_8501(pos, ((class_1747) stack.method_7909()).method_7711().method_9564());
        stack.method_7934(1);
        return class_1269.field_5812;
    }

    public boolean method_2899(class_2338 pos) {
        class_638 world = client.field_1687;
        if (world == null || world.method_8320(pos).method_26215()) return false;
        return world.method_8501(pos, class_2378.field_11146.method_10223(new class_2960("air")).method_9564());
    }
}
