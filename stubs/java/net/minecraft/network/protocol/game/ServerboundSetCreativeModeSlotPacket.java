// Stand-in for Minecraft's ServerboundSetCreativeModeSlotPacket: a creative client puts a stack into a slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ServerboundSetCreativeModeSlotPacket(int slotNum, ItemStack itemStack) implements Packet<Object> {
    /** getSlotNum */
    public int m_134561_() {
        return slotNum;
    }

    /** getItem */
    public ItemStack m_134564_() {
        return itemStack;
    }
}
