// Stand-in for Minecraft 1.16.5's DataTracker (class_2945), written from Mantle's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class class_2945 {
    private final Map<Integer, class_2946<?>> entries = new TreeMap<>();

    /**
     * A repeated id quietly replaces the existing entry here, whereas the game throws on
     * duplicates.
     */
    public <T> void method_12784(class_2940<T> data, T value) {
        entries.put(data.method_12713(), new class_2946<>(data, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        return ((class_2946<T>) entries.get(data.method_12713())).value;
    }

    /**
     * Sets the value without marking it dirty or notifying the entity, unlike the game.
     */
    @SuppressWarnings("unchecked")
    public <T> void method_12778(class_2940<T> data, T value) {
        ((class_2946<T>) entries.get(data.method_12713())).value = value;
    }

    public List<class_2946<?>> method_12793() {
        List<class_2946<?>> copies = new ArrayList<>();
        for (class_2946<?> entry : entries.values()) copies.add(entry.method_12798());
        return copies;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_12779(List<class_2946<?>> updated) {
        for (class_2946<?> entry : updated) {
            class_2946 own = entries.get(entry.method_12797().method_12713());
            if (own != null) own.value = entry.method_12794();
        }
    }

    public static class class_2946<T> {
        private final class_2940<T> data;
        T value;

        public class_2946(class_2940<T> data, T value) {
            this.data = data;
            this.value = value;
        }

        public class_2940<T> method_12797() { return data; }

        public T method_12794() { return value; }

        public class_2946<T> method_12798() { return new class_2946<>(data, value); }
    }
}
