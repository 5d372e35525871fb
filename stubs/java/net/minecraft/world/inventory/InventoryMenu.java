// Stand-in for Minecraft's InventoryMenu: the player's own inventory screen (every inventory slot, no crafting grid).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, Player owner) {
        addSlots(inventory, 0, inventory.m_6643_());
    }
}
