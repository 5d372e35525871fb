// Stand-in for Minecraft's PickaxeItem: digs the blocks pickaxes are for, at its tier's speed.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(float speed) {
        super(speed, BlockTags.f_144282_);
    }
}
