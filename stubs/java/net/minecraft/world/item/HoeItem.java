// Stand-in for Minecraft's HoeItem: digs the blocks hoes are for, at its tier's speed.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class HoeItem extends DiggerItem {
    public HoeItem(float speed) {
        super(speed, BlockTags.f_144281_);
    }
}
