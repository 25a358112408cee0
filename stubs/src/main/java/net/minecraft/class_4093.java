// Stand-in for Minecraft 1.16.5's ReentrantThreadExecutor (class_4093), written from Mantle's calls.
package net.minecraft;

public abstract class class_4093<R extends Runnable> extends class_1255<R> {
}
