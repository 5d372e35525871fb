// Stand-in for Minecraft's ChestMenu: rows of nine container slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(int containerId, Inventory playerInventory, Container container, int rows) {
        super(containerId);
        this.container = container;
        addContainerSlots(container, rows * 9);
        addPlayerInventorySlots(playerInventory);
    }

    // getContainer
    public Container m_39261_() {
        return container;
    }
}
