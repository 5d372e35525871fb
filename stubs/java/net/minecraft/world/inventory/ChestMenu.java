// Stand-in for Minecraft's ChestMenu: rows of nine container slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Inventory playerInventory, Container container, int rows) {
        addSlots(container, 0, rows * 9);
        addPlayerInventorySlots(playerInventory);
    }
}
