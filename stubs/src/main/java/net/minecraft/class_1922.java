// Stand-in for Minecraft 1.16.5's BlockView (class_1922), written from Mantle's calls.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
}
