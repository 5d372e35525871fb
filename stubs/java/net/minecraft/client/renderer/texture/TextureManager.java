// Stand-in for Minecraft's TextureManager: names dynamic textures and keeps them by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> prefixCounts = new HashMap<>();

    public synchronized ResourceLocation m_118490_(String name, DynamicTexture texture) { // register
        int n = prefixCounts.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + n);
        textures.put(location, texture);
        return location;
    }

    public synchronized DynamicTexture m_118506_(ResourceLocation location) { // getTexture
        return textures.get(location);
    }

    public synchronized void m_118513_(ResourceLocation location) { // release
        DynamicTexture texture = textures.remove(location);
        if (texture != null)
            texture.close();
    }
}
