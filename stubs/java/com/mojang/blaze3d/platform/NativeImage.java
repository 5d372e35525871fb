// Stand-in for Blaze3D's NativeImage: a decoded PNG (read with javax.imageio); only its size is kept.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class NativeImage {
    private final int width;
    private final int height;

    private NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static NativeImage m_85058_(InputStream in) throws IOException { // read
        byte[] data = in.readAllBytes();
        if (!new String(data, 0, Math.min(8, data.length), StandardCharsets.ISO_8859_1).equals("\u0089PNG\r\n\u001a\n"))
            throw new IOException("Bad PNG: missing signature");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null)
            throw new IOException("Bad PNG: could not decode");
        return new NativeImage(image.getWidth(), image.getHeight());
    }

    public int m_84982_() { // getWidth
        return width;
    }

    public int m_85084_() { // getHeight
        return height;
    }
}
