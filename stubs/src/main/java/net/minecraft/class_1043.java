// Stand-in for Minecraft 1.16.5's NativeImageBackedTexture (class_1043), written from Mantle's calls.
package net.minecraft;

public class class_1043 extends class_1044 {
    private class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
        // Allocates on any thread, whereas Minecraft defers calls made off the render thread.
        class_4536.method_24959(method_4624(), 0, image.method_4307(), image.method_4323());
        this.method_4524();
    }

    @Override
    public void method_4625(class_3300 manager) {
    }

    public void method_4524() { image.method_4301(0, 0, 0, false); }

    public class_1011 method_4525() { return image; }

    @Override
    public void close() {
        image.close();
        super.close();
    }
}
