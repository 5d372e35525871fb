// Stand-in for Crafting Dead's Equipment: the equipment slots a player has besides the vanilla inventory.
package com.craftingdead.core.world.item.equipment;

public interface Equipment {
    enum Slot { MELEE, GUN, HAT, CLOTHING, VEST, BACKPACK }
}
