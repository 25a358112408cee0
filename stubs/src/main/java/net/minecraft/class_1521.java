// Stand-in for Minecraft 1.16.5's dragon Phase (class_1521), written from Mantle's calls.
package net.minecraft;

public interface class_1521 {
}
