// Stand-in for Minecraft 1.16.5's AnimalModel (class_4592), written from Mantle's calls.
package net.minecraft;

public abstract class class_4592<T extends class_1297> extends class_583<T> {
}
