// Stand-in for Minecraft's Blocks: a few blocks with their usual hardness and mineable tags.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = new Block(0.0f, false);
    public static final Block STONE = new Block(1.5f, true, BlockTags.f_144282_);
    public static final Block DIRT = new Block(0.5f, false, BlockTags.f_144283_);
    public static final Block OAK_LOG = new Block(2.0f, false, BlockTags.f_144280_);
    public static final Block HAY_BLOCK = new Block(0.5f, false, BlockTags.f_144281_);
    public static final Block CHEST = new Block(2.5f, false, BlockTags.f_144280_);
}
