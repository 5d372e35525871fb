// Stand-in for Minecraft's AbstractContainerMenu: the slots a player sees in an open screen, plus the carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }

    // addSlot
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    // Adds the 27 main slots and then the hotbar of a player's inventory, as container screens show them.
    protected void addPlayerInventorySlots(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    protected void addContainerSlots(Container container, int count) {
        for (int i = 0; i < count; i++) {
            m_38897_(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
    }

    // getSlot
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public ItemStack m_142621_() {
        return carried;
    }

    // setCarried
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    // broadcastChanges: there is no client inventory to sync here, so nothing is sent.
    public void m_38946_() {
    }
}
