// Stand-in for Minecraft 1.16.5's AbstractTexture (class_1044), written from Mantle's calls: texture ids come from a counter.
package net.minecraft;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1044 implements AutoCloseable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    protected int field_5204 = -1;

    public int method_4624() {
        if (field_5204 == -1) field_5204 = NEXT_ID.getAndIncrement();
        return field_5204;
    }

    public void method_4528() { field_5204 = -1; }

    public abstract void method_4625(class_3300 manager) throws IOException;

    @Override
    public void close() { method_4528(); }
}
