// Stand-in for Minecraft's Blocks: a few blocks with their usual hardness and mineable tags.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = new Block("minecraft:air", 0.0f, false, false);
    public static final Block STONE = new Block("minecraft:stone", 1.5f, true, true, BlockTags.f_144282_);
    public static final Block COBBLESTONE = new Block("minecraft:cobblestone", 2.0f, true, true, BlockTags.f_144282_);
    public static final Block OBSIDIAN = new Block("minecraft:obsidian", 50.0f, true, true, BlockTags.f_144282_);
    public static final Block DIRT = new Block("minecraft:dirt", 0.5f, false, true, BlockTags.f_144283_);
    public static final Block SAND = new Block("minecraft:sand", 0.5f, false, true, BlockTags.f_144283_);
    public static final Block OAK_LOG = new Block("minecraft:oak_log", 2.0f, false, true, BlockTags.f_144280_);
    public static final Block OAK_PLANKS = new Block("minecraft:oak_planks", 2.0f, false, true, BlockTags.f_144280_);
    public static final Block OAK_LEAVES = new Block("minecraft:oak_leaves", 0.2f, false, false, BlockTags.f_144281_);
    public static final Block HAY_BLOCK = new Block("minecraft:hay_block", 0.5f, false, true, BlockTags.f_144281_);
    public static final Block GLASS = new Block("minecraft:glass", 0.3f, false, false);
    public static final Block BEDROCK = new Block("minecraft:bedrock", -1.0f, false, true);
    public static final Block CHEST = new Block("minecraft:chest", 2.5f, false, false, BlockTags.f_144280_);
}
