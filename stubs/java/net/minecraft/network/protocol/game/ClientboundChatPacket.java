// Stand-in for Minecraft's ClientboundChatPacket: a chat line.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundChatPacket(Component message) implements Packet<Object> {}
