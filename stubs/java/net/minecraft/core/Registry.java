// Stand-in for Minecraft's Registry: id <-> value for one kind of game object; the host registers entries itself.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Registry<T> implements Iterable<T> {
    /** ITEM: an item's id is its Forge registry name; one without answers minecraft:air, as a defaulted registry does. */
    public static final Registry<Item> f_122827_ =
            new Registry<>(ResourceKey.m_135788_(new ResourceLocation("item")), new ResourceLocation("air")) {
                @Override
                public ResourceLocation m_7981_(Item item) {
                    ResourceLocation id = item == null ? null : item.getRegistryName();
                    return id != null ? id : super.m_7981_(item);
                }
            };

    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** getKey */
    public ResourceLocation m_7981_(T value) {
        return byValue.getOrDefault(value, defaultKey);
    }

    /** get: null (or the default entry) when unknown */
    public T m_7745_(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultKey == null ? value : byId.get(defaultKey);
    }

    /** keySet */
    public Set<ResourceLocation> m_6566_() {
        return byId.keySet();
    }

    @Override
    public Iterator<T> iterator() {
        return byValue.keySet().iterator();
    }
}
