// Stand-in for Minecraft's AbstractContainerMenu: the slots a player sees in an open screen, plus the carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    // Adds a slot for each container index in [from, to).
    protected void addSlots(Container container, int from, int to) {
        for (int i = from; i < to; i++) f_38839_.add(new Slot(container, i, 0, 0));
    }

    // The 27 main slots, then the hotbar, as container screens show a player's inventory.
    protected void addPlayerInventorySlots(Container inventory) {
        addSlots(inventory, 9, 36);
        addSlots(inventory, 0, 9);
    }

    public ItemStack m_142621_() {
        return carried;
    }

    // broadcastChanges: there is no client inventory to sync here.
    public void m_38946_() {
    }
}
