// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int MAIN_SIZE = 36;
    public static final int HOTBAR_SIZE = 9;
    private final ItemStack[] items = new ItemStack[MAIN_SIZE + 4 + 1];
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) {
        this.f_35978_ = player;
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public void m_6596_() {
    }

    // getSelected: the stack in the selected hotbar slot.
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < HOTBAR_SIZE ? items[f_35977_] : ItemStack.f_41583_;
    }

    // add: puts the stack into the first empty main slot; false when full.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }
}
