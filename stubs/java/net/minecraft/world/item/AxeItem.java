// Stand-in for Minecraft's AxeItem: digs the blocks axes are for, at its tier's speed.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class AxeItem extends DiggerItem {
    public AxeItem(float speed) {
        super(speed, BlockTags.f_144280_);
    }
}
