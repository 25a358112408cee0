// Stand-in for Minecraft 1.16.5's ClientPlayNetworkHandler (class_634), written from Mantle's calls: the player list and the packets the console applies.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;

public class class_634 {
    private final class_310 client;
    private final Map<UUID, class_640> playerList = new LinkedHashMap<>();

    public class_634(class_310 client) {
        this.client = client;
    }

    public @Nullable class_640 method_2871(UUID uuid) { return playerList.get(uuid); }

    public Collection<class_640> method_2880() { return playerList.values(); }

    public void addPlayerListEntry(class_640 entry) { playerList.put(entry.method_2966().getId(), entry); }

    public void removePlayerListEntry(UUID uuid) { playerList.remove(uuid); }

    public void method_11093(class_2739 packet) {
        class_638 world = client.field_1687;
        class_1297 entity = world == null ? null : world.method_8469(packet.method_11807());
        if (entity != null && packet.method_11809() != null) {
            entity.method_5841().method_12779(packet.method_11809());
        }
    }

    public void method_11150(class_2775 packet) {
        class_638 world = client.field_1687;
        if (world == null) return;
        class_1297 entity = world.method_8469(packet.method_11915());
        // Other picked-up entities stay in the world here, while Minecraft removes them, and no
        // sound or pickup particle is made.
        if (entity instanceof class_1542) {
            class_1799 stack = ((class_1542) entity).method_6983();
            stack.method_7934(packet.method_11911());
            if (stack.method_7960()) world.method_2945(entity.method_5628());
        }
    }
}
