// Stand-in for Crafting Dead's ModAxeItem: its own tool digging the blocks axes are for.
package com.craftingdead.core.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DiggerItem;

public class ModAxeItem extends DiggerItem {
    public ModAxeItem(float speed) {
        super(speed, BlockTags.f_144280_);
    }
}
