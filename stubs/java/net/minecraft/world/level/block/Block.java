// Stand-in for Minecraft's Block (with Forge's registry name): hardness, whether it needs a tool,
// whether it hides what is behind it, and the block tags it belongs to. One state per block.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation registryName;
    private final float destroyTime;
    private final boolean requiresCorrectTool;
    private final boolean occludes;
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    @SafeVarargs
    public Block(String id, float destroyTime, boolean requiresCorrectTool, boolean occludes, TagKey<Block>... tags) {
        this.registryName = new ResourceLocation(id);
        this.destroyTime = destroyTime;
        this.requiresCorrectTool = requiresCorrectTool;
        this.occludes = occludes;
        this.tags = Set.of(tags);
        this.defaultState = new BlockState(this);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    // defaultBlockState
    public BlockState m_49966_() {
        return defaultState;
    }

    public float destroyTime() {
        return destroyTime;
    }

    public boolean requiresCorrectTool() {
        return requiresCorrectTool;
    }

    public boolean occludes() {
        return occludes;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return "Block{" + registryName + "}";
    }
}
