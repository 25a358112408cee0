// Stand-in for blaze3d's RenderCall, written from Mantle's calls.
package com.mojang.blaze3d.systems;

@FunctionalInterface
public interface RenderCall {
    void execute();
}
