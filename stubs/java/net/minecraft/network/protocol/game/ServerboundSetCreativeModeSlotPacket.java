// Stand-in for Minecraft's ServerboundSetCreativeModeSlotPacket (getSlotNum, getItem).
package net.minecraft.network.protocol.game;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ServerboundSetCreativeModeSlotPacket(int m_134561_, ItemStack m_134564_) implements Packet<Object> {
    // The packet as the server reads it: written to bytes (the stack with its share tag) and read back.
    public ServerboundSetCreativeModeSlotPacket received() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m_134561_);
        buf.writeItem(m_134564_);
        return new ServerboundSetCreativeModeSlotPacket(buf.m_130242_(), buf.readItem());
    }
}
