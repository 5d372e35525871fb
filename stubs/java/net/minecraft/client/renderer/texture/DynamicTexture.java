// Stand-in for Minecraft's DynamicTexture: a texture made from a NativeImage at runtime (kept in memory, not uploaded).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private NativeImage pixels;

    public DynamicTexture(NativeImage image) {
        this.pixels = image;
    }

    public NativeImage m_117991_() { // getPixels
        return pixels;
    }

    @Override
    public void close() {
        if (pixels != null)
            pixels.close();
        pixels = null;
    }
}
