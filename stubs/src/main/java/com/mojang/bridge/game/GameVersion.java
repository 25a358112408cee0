// Stand-in for javabridge's GameVersion, written from Mantle's calls.
package com.mojang.bridge.game;

public interface GameVersion {
    String getName();
}
