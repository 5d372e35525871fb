// Stand-in for Minecraft's ShovelItem: digs the blocks shovels are for, at its tier's speed.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class ShovelItem extends DiggerItem {
    public ShovelItem(float speed) {
        super(speed, BlockTags.f_144283_);
    }
}
