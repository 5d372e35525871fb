// Stand-in for Minecraft's TextureManager: names dynamic textures and keeps them by location until released.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    public synchronized ResourceLocation m_118490_(String name, DynamicTexture texture) { // register
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + counts.merge(name, 1, Integer::sum));
        textures.put(location, texture);
        return location;
    }

    public synchronized void m_118513_(ResourceLocation location) { // release
        textures.remove(location);
    }
}
