// Stand-in for Minecraft's Container: a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack m_8020_(int slot);

    void m_6836_(int slot, ItemStack stack);

    void m_6596_();

    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) return false;
        }
        return true;
    }

    // removeItem: takes up to count items out of the slot.
    default ItemStack m_7407_(int slot, int count) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.split(count);
        m_6596_();
        return taken;
    }

    // clearContent
    default void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }
}
