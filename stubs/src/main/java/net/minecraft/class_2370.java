// Stand-in for Minecraft 1.16.5's SimpleRegistry (class_2370): entries by identifier, both ways.
package net.minecraft;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import java.util.Collections;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public class class_2370<T> extends class_2378<T> {
    private final BiMap<class_2960, T> entries = HashBiMap.create();

    void add(class_2960 id, T entry) { entries.put(id, entry); }

    @Override
    public class_2960 method_10221(T entry) { return entries.inverse().get(entry); }

    @Override
    public @Nullable T method_10223(@Nullable class_2960 id) { return entries.get(id); }

    @Override
    public Set<class_2960> method_10235() { return Collections.unmodifiableSet(entries.keySet()); }
}
