// Stand-in for Minecraft 1.16.5's PlayerListEntry (class_640), written from Mantle's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import org.jetbrains.annotations.Nullable;

public class class_640 {
    private final GameProfile profile;
    public class_1934 gameMode;
    public @Nullable class_2960 capeTexture;
    public @Nullable class_2960 elytraTexture;

    public class_640(GameProfile profile, class_1934 gameMode) {
        this.profile = profile;
        this.gameMode = gameMode;
    }

    public GameProfile method_2966() { return profile; }

    public class_1934 method_2958() { return gameMode; }
}
