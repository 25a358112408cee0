// Stand-in for Minecraft 1.16.5's EntityView (class_1924), written from Mantle's calls.
package net.minecraft;

import java.util.List;

public interface class_1924 {
    List<? extends class_1657> method_18456();
}
