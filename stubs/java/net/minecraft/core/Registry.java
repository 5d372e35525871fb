// Stand-in for Minecraft's Registry: id <-> value for one kind of game object; the host registers entries itself.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Registry<T> {
    /** ITEM */
    public static final Registry<Item> f_122827_ = new Registry<>();

    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        return value;
    }

    /** getKey: minecraft:air for a value not registered, as the defaulted item registry answers */
    public ResourceLocation m_7981_(T value) {
        return byId.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst()
                .orElse(new ResourceLocation("air"));
    }

    /** get: null when unknown */
    public T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }
}
