// Stand-in for Minecraft's Blocks: a few blocks with their usual hardness and mineable tags.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = new Block("air", 0.0f, false);
    public static final Block STONE = new Block("stone", 1.5f, true, BlockTags.f_144282_);
    public static final Block OBSIDIAN = new Block("obsidian", 50.0f, true, BlockTags.f_144282_);
    public static final Block DIRT = new Block("dirt", 0.5f, false, BlockTags.f_144283_);
    public static final Block OAK_LOG = new Block("oak_log", 2.0f, false, BlockTags.f_144280_);
    public static final Block HAY_BLOCK = new Block("hay_block", 0.5f, false, BlockTags.f_144281_);
    public static final Block BEDROCK = new Block("bedrock", -1.0f, false);
    public static final Block CHEST = new Block("chest", 2.5f, false, BlockTags.f_144280_);
}
