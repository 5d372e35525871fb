// Stand-in for Minecraft's ClientboundDisconnectPacket: a kick.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundDisconnectPacket(Component reason) implements Packet<Object> {}
