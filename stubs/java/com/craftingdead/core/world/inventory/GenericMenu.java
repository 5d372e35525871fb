// Stand-in for Crafting Dead's GenericMenu: rows of container slots (backpacks, vests, storage) above the player's inventory.
package com.craftingdead.core.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class GenericMenu extends AbstractContainerMenu {
    public GenericMenu(int containerId, Inventory playerInventory, Container container, int rows) {
        super(containerId);
        addSlots(container, 0, Math.min(rows * 9, container.m_6643_()));
        addPlayerInventorySlots(playerInventory);
    }
}
