// Stand-in for Minecraft 1.16.5's AbstractParentElement (class_362), written from Mantle's calls.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_362 extends class_332 implements class_4069 {
    private @Nullable class_364 focused;
    private boolean dragging;

    @Override
    public @Nullable class_364 method_25399() { return focused; }

    @Override
    public void method_20084(@Nullable class_364 focused) { this.focused = focused; }

    @Override
    public boolean method_25397() { return dragging; }

    @Override
    public void method_25398(boolean dragging) { this.dragging = dragging; }
}
