// Stand-in for Minecraft 1.16.5's ClientWorld (class_638), written from Mantle's calls: entities by id.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    @Override
    public @Nullable class_1297 method_8469(int id) { return entities.get(id); }

    public Iterable<class_1297> method_18112() { return new ArrayList<>(entities.values()); }

    @Override
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_742) players.add((class_742) entity);
        }
        return players;
    }

    public void method_2942(int id, class_1297 entity) {
        entity.method_5838(id);
        entities.put(id, entity);
    }

    /**
     * This only drops the map entry, while Minecraft also marks the entity removed and detaches
     * it.
     */
    public void method_2945(int id) { entities.remove(id); }
}
