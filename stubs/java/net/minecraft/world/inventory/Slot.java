// Stand-in for Minecraft's Slot: one slot of a container as a menu shows it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int slot;
    public int f_40219_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
    }

    // getContainerSlot
    public int m_40209_() {
        return slot;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    // hasItem
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    // set
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    // setChanged
    public void m_6654_() {
        f_40218_.m_6596_();
    }
}
