// Stand-in for Minecraft's EntityType: a registry name, a translation key, the entity's size and its tags.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player", 0.6f, 1.8f);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("minecraft:item", 0.25f, 0.25f);

    private final ResourceLocation registryName;
    final float width, height;
    public final Set<TagKey<EntityType<?>>> tags = new HashSet<>();

    public EntityType(String id, float width, float height) {
        this.registryName = new ResourceLocation(id);
        this.width = width;
        this.height = height;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    // is(tag)
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    // getDescriptionId
    public String m_20675_() {
        return "entity." + registryName.toString().replace(':', '.');
    }
}
