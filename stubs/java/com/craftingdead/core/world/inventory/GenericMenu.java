// Stand-in for Crafting Dead's GenericMenu: rows of container slots (backpacks, vests, storage) above the player's inventory.
package com.craftingdead.core.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class GenericMenu extends AbstractContainerMenu {
    private final Container container;

    public GenericMenu(int containerId, Inventory playerInventory, Container container, int rows) {
        super(containerId);
        this.container = container;
        addContainerSlots(container, Math.min(rows * 9, container.m_6643_()));
        addPlayerInventorySlots(playerInventory);
    }

    public Container getContainer() {
        return container;
    }
}
