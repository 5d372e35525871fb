// Stand-in for Minecraft's BlockState: a block as placed (one state per block here) and how fast it breaks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return block.isIn(tag);
    }

    // is(Block)
    public boolean m_60713_(Block other) {
        return block == other;
    }

    // isAir
    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    // canOcclude: whether it hides what lies behind it.
    public boolean m_60815_() {
        return block.occludes();
    }

    // requiresCorrectToolForDrops
    public boolean m_60834_() {
        return block.requiresCorrectTool();
    }

    // getDestroySpeed: the block's hardness, -1 for unbreakable.
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.destroyTime();
    }

    // getDestroyProgress: the share of the block one tick of digging removes. Tool speed over hardness,
    // divided by 30 when the tool may harvest it and by 100 when it may not; unbreakable blocks never progress.
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        float hardness = m_60800_(level, pos);
        if (hardness < 0.0f) return 0.0f;
        float divisor = player.hasCorrectToolForDrops(this) ? 30.0f : 100.0f;
        return player.getDestroySpeed(this) / hardness / divisor;
    }

    @Override
    public String toString() {
        return "Block{" + block.getRegistryName() + "}";
    }
}
