// Stand-in for Minecraft 1.16.5's SharedConstants (class_155), written from Mantle's calls.
package net.minecraft;

import com.mojang.bridge.game.GameVersion;

public class class_155 {
    private static final GameVersion GAME_VERSION = () -> "1.16.5";

    public static GameVersion method_16673() { return GAME_VERSION; }
}
