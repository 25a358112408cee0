// Stand-in for Minecraft 1.16.5's ResourceManager (class_3300), written from Mantle's calls.
package net.minecraft;

public interface class_3300 {
}
