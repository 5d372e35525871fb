// Stand-in for Forge's channel payload packet: one SimpleChannel message as bytes, decoded on arrival.
package net.minecraftforge.network;

import javax.annotation.Nullable;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkPacket implements Packet<Object> {
    public final ResourceLocation channel;
    public final int index;
    public final byte[] data;
    public final NetworkDirection direction;

    public NetworkPacket(ResourceLocation channel, int index, byte[] data, NetworkDirection direction) {
        this.channel = channel;
        this.index = index;
        this.data = data;
        this.direction = direction;
    }

    /** The message these bytes decode to, through the channel's registered decoder. */
    public Object decode() {
        return NetworkRegistry.findChannel(channel).decode(this);
    }

    /** Decodes and runs the message's consumer; a non-null sender means it arrived at the server. */
    public void dispatch(@Nullable ServerPlayer sender) {
        NetworkRegistry.findChannel(channel).dispatch(this, sender);
    }
}
