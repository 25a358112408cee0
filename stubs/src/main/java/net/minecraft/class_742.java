// Stand-in for Minecraft 1.16.5's AbstractClientPlayerEntity (class_742), written from Mantle's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import org.jetbrains.annotations.Nullable;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    /**
     * The entry is looked up on every call here, while Minecraft caches it once found.
     */
    protected @Nullable class_640 method_3123() {
        class_634 handler = class_310.method_1551().method_1562();
        return handler == null ? null : handler.method_2871(method_5667());
    }

    public @Nullable class_2960 method_3119() {
        class_640 entry = method_3123();
        return entry == null ? null : entry.capeTexture;
    }

    public @Nullable class_2960 method_3122() {
        class_640 entry = method_3123();
        return entry == null ? null : entry.elytraTexture;
    }
}
