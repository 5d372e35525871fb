// Stand-in for Minecraft's ResourceKey: an id tied to the registry it belongs to.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    /** create: the key of an entry in the given registry */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    /** createRegistryKey: the key of a registry itself */
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
        return new ResourceKey<>(new ResourceLocation("root"), location);
    }

    /** location */
    public ResourceLocation m_135782_() {
        return location;
    }
}
