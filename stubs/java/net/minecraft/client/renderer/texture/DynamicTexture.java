// Stand-in for Minecraft's DynamicTexture: a texture made from a NativeImage at runtime (kept in memory, not uploaded).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    final NativeImage pixels;

    public DynamicTexture(NativeImage image) {
        this.pixels = image;
    }
}
