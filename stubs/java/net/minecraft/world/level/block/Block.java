// Stand-in for Minecraft's Block: hardness, whether it needs a tool, and its block tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float destroyTime; // -1 for unbreakable
    public final boolean requiresCorrectTool;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(float destroyTime, boolean requiresCorrectTool, TagKey<Block>... tags) {
        this.destroyTime = destroyTime;
        this.requiresCorrectTool = requiresCorrectTool;
        this.tags = Set.of(tags);
    }

    // defaultBlockState
    public BlockState m_49966_() {
        return defaultState;
    }
}
