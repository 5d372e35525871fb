// Stand-in for Minecraft's ServerboundSetCreativeModeSlotPacket (getSlotNum, getItem).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ServerboundSetCreativeModeSlotPacket(int m_134561_, ItemStack m_134564_) implements Packet<Object> {}
