// Stand-in for Minecraft's BlockEntityType (with Forge's registry name).
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceLocation;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<RandomizableContainerBlockEntity> CHEST = new BlockEntityType<>("chest");

    private final ResourceLocation registryName;

    public BlockEntityType(String id) {
        this.registryName = new ResourceLocation(id);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
