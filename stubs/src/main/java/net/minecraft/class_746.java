// Stand-in for Minecraft 1.16.5's ClientPlayerEntity (class_746), written from Mantle's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    public boolean method_7290(boolean entireStack) {
        class_1799 stack = method_6047();
        if (stack.method_7960()) return false;
        stack.method_7934(entireStack ? stack.method_7947() : 1);
        return true;
    }
}
