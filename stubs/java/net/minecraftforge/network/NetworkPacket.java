// Stand-in for Forge's channel payload: one SimpleChannel message as bytes.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public record NetworkPacket(ResourceLocation channel, int index, byte[] data) implements Packet<Object> {
    public Object decode() {
        return NetworkRegistry.findChannel(channel).decode(this);
    }

    public void dispatch(ServerPlayer sender) {
        NetworkRegistry.findChannel(channel).dispatch(this, sender);
    }
}
