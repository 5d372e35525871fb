// Stand-in for Minecraft's InventoryMenu: the player's own inventory screen (every inventory slot, no crafting grid).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public final Player owner;

    public InventoryMenu(Inventory inventory, Player owner) {
        super(0);
        this.owner = owner;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            m_38897_(new Slot(inventory, i, 0, 0));
        }
    }
}
