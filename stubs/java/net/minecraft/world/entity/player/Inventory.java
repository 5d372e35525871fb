// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int f_35977_; // selected hotbar slot

    public Inventory(Player player) {
        super(41);
    }

    // getSelected
    public ItemStack m_36056_() {
        return f_35977_ < 9 ? m_8020_(f_35977_) : ItemStack.f_41583_;
    }
}
