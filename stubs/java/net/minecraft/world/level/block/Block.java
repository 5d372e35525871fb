// Stand-in for Minecraft's Block (with Forge's registry name): hardness, whether it needs a tool, and its block tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation registryName;
    public final float destroyTime; // -1 for unbreakable
    public final boolean requiresCorrectTool;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(String id, float destroyTime, boolean requiresCorrectTool, TagKey<Block>... tags) {
        this.registryName = new ResourceLocation(id);
        this.destroyTime = destroyTime;
        this.requiresCorrectTool = requiresCorrectTool;
        this.tags = Set.of(tags);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    // defaultBlockState
    public BlockState m_49966_() {
        return defaultState;
    }
}
