// Stand-in for Crafting Dead's ModShovelItem: its own tool digging the blocks shovels are for.
package com.craftingdead.core.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DiggerItem;

public class ModShovelItem extends DiggerItem {
    public ModShovelItem(float speed) {
        super(speed, BlockTags.f_144283_);
    }
}
