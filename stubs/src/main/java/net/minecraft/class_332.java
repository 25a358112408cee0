// Stand-in for Minecraft 1.16.5's DrawableHelper (class_332), written from Mantle's calls.
package net.minecraft;

public abstract class class_332 {
}
