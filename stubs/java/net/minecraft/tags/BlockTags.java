// Stand-in for Minecraft's BlockTags: the block tags for which tool mines a block.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** mineable/axe */
    public static final TagKey<Block> f_144280_ = create("mineable/axe");
    /** mineable/hoe */
    public static final TagKey<Block> f_144281_ = create("mineable/hoe");
    /** mineable/pickaxe */
    public static final TagKey<Block> f_144282_ = create("mineable/pickaxe");
    /** mineable/shovel */
    public static final TagKey<Block> f_144283_ = create("mineable/shovel");

    private static TagKey<Block> create(String name) {
        ResourceKey<Registry<Block>> registry = ResourceKey.m_135788_(new ResourceLocation("block"));
        return new TagKey<>(registry, new ResourceLocation(name));
    }
}
