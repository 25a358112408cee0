// Stand-in for Minecraft 1.16.5's DefaultedRegistry (class_2348), written from Mantle's calls: unknown ids and entries fall back to the default.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_2348<T> extends class_2370<T> {
    private final class_2960 defaultId;

    public class_2348(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    @Override
    public class_2960 method_10221(T entry) {
        class_2960 id = super.method_10221(entry);
        return id != null ? id : defaultId;
    }

    @Override
    public T method_10223(@Nullable class_2960 id) {
        T entry = super.method_10223(id);
        return entry != null ? entry : super.method_10223(defaultId);
    }

    public class_2960 method_10137() { return defaultId; }
}
