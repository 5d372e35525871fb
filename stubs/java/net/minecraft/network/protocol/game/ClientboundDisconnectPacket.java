// Stand-in for Minecraft's ClientboundDisconnectPacket: the server kicks the client with a reason.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundDisconnectPacket(Component reason) implements Packet<Object> {}
