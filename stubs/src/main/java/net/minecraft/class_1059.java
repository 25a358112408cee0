// Stand-in for Minecraft 1.16.5's SpriteAtlasTexture (class_1059), written from Mantle's calls.
package net.minecraft;

public class class_1059 extends class_1044 implements class_1061 {
    public static final class_2960 field_5275 = new class_2960("textures/atlas/blocks.png");
    private final class_2960 id;

    public class_1059(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_24106() { return id; }

    @Override
    public void method_4625(class_3300 manager) {
    }

    /**
     * Animates no sprites here, unlike the game's atlas.
     */
    @Override
    public void method_4622() {
    }
}
