// Stand-in for Blaze3D's NativeImage: a decoded PNG held as ABGR pixels (read with javax.imageio).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage m_85058_(InputStream in) throws IOException { // read
        byte[] data = in.readAllBytes();
        if (data.length < 8 || !Arrays.equals(Arrays.copyOf(data, 8), PNG_SIGNATURE))
            throw new IOException("Bad PNG: missing signature");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null)
            throw new IOException("Bad PNG: could not decode");
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < result.height; y++) {
            for (int x = 0; x < result.width; x++) {
                int argb = image.getRGB(x, y);
                // ARGB -> ABGR, the way Minecraft keeps pixels
                result.pixels[y * result.width + x] = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
            }
        }
        return result;
    }

    public int m_84982_() { // getWidth
        return width;
    }

    public int m_85084_() { // getHeight
        return height;
    }

    public int m_84985_(int x, int y) { // getPixelRGBA (ABGR order)
        checkOpen();
        return pixels[y * width + x];
    }

    public void m_84988_(int x, int y, int abgr) { // setPixelRGBA
        checkOpen();
        pixels[y * width + x] = abgr;
    }

    private void checkOpen() {
        if (pixels == null)
            throw new IllegalStateException("Image is not allocated.");
    }

    @Override
    public void close() {
        pixels = null;
    }
}
