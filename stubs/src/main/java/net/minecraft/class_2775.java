// Stand-in for Minecraft 1.16.5's ItemPickupAnimationS2CPacket (class_2775), written from Mantle's calls.
package net.minecraft;

public class class_2775 {
    private final int entityId;
    private final int collectorEntityId;
    private final int stackAmount;

    public class_2775(int entityId, int collectorEntityId, int stackAmount) {
        this.entityId = entityId;
        this.collectorEntityId = collectorEntityId;
        this.stackAmount = stackAmount;
    }

    public int method_11915() { return entityId; }

    public int method_11912() { return collectorEntityId; }

    public int method_11911() { return stackAmount; }
}
