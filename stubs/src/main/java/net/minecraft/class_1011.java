// Stand-in for Minecraft 1.16.5's NativeImage (class_1011), written from Mantle's calls: a BufferedImage with ABGR pixel access.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private static final AtomicLong NEXT_POINTER = new AtomicLong(0x10000L);
    private final BufferedImage image;
    private long field_4988;

    /**
     * useStb is ignored in this stub; in the game it chooses how the native pixel memory is
     * allocated.
     */
    public class_1011(int width, int height, boolean useStb) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    private class_1011(BufferedImage image) {
        this.image = image;
        this.field_4988 = NEXT_POINTER.getAndAdd(0x10000L);
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage read = ImageIO.read(stream);
        if (read == null) throw new IOException("Could not load image: unknown format");
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(read, 0, 0, null);
        return new class_1011(argb);
    }

    private void checkAllocated() {
        if (field_4988 == 0L) throw new IllegalStateException("Image is not allocated.");
    }

    private static int swapRedBlue(int color) {
        return (color & 0xFF00FF00) | ((color >> 16) & 0xFF) | ((color & 0xFF) << 16);
    }

    public int method_4307() { return image.getWidth(); }

    public int method_4323() { return image.getHeight(); }

    public int method_4315(int x, int y) {
        checkAllocated();
        return swapRedBlue(image.getRGB(x, y));
    }

    public void method_4305(int x, int y, int color) {
        checkAllocated();
        image.setRGB(x, y, swapRedBlue(color));
    }

    /**
     * Only the close flag has an effect in this stub; the game also copies the pixels into the
     * bound GPU texture.
     */
    public void method_4301(int level, int offsetX, int offsetY, boolean close) {
        checkAllocated();
        if (close) close();
    }

    public void method_4325(File file) throws IOException {
        checkAllocated();
        if (!ImageIO.write(image, "png", file)) throw new IOException("Could not write image to " + file);
    }

    public BufferedImage toBufferedImage() { return image; }

    @Override
    public void close() { field_4988 = 0L; }
}
