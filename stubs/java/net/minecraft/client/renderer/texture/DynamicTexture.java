// Stand-in for Minecraft's DynamicTexture: a texture made from a NativeImage at runtime (nothing is uploaded).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    public DynamicTexture(NativeImage image) {
    }
}
