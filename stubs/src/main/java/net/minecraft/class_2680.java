// Stand-in for Minecraft 1.16.5's BlockState (class_2680), written from Mantle's calls.
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block) {
        super(block);
    }

    @Override
    public String toString() { return method_26204().toString(); }
}
