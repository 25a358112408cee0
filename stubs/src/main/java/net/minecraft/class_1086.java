// Stand-in for Minecraft 1.16.5's ModelRotation (class_1086), written from Mantle's calls.
package net.minecraft;

public enum class_1086 implements class_3665 {
    field_5350
}
