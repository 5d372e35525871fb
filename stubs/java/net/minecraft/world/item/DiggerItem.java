// Stand-in for Minecraft's DiggerItem: a tool that digs the blocks of one mineable tag at its tier's speed.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends Item {
    private final float speed;
    private final TagKey<Block> blocks;

    public DiggerItem(float speed, TagKey<Block> blocks) {
        super(1);
        this.speed = speed;
        this.blocks = blocks;
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return state.m_204336_(blocks) ? speed : 1.0f;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return state.m_204336_(blocks);
    }
}
