// Stand-in for Minecraft's BlockState: a block as placed (one state per block here) and how fast it breaks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
        return block.tags.contains(tag);
    }

    // isAir
    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    // canOcclude: every block here but air and the chest is a full opaque cube.
    public boolean m_60815_() {
        return !m_60795_() && block != Blocks.CHEST;
    }

    // getDestroySpeed: the block's hardness, -1 for unbreakable.
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.destroyTime;
    }

    // getDestroyProgress: the share of the block one tick of digging removes: the held tool's speed over the
    // hardness, divided by 30 when it may harvest the block (or no tool is needed) and by 100 otherwise.
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        if (block.destroyTime < 0) return 0;
        ItemStack held = player.m_21205_();
        boolean harvests = !block.requiresCorrectTool || held.m_41720_().m_8096_(this);
        return held.m_41720_().m_8102_(held, this) / block.destroyTime / (harvests ? 30 : 100);
    }
}
