// Stand-in for Minecraft's ServerPlayer: a logged-in player, its connection and game mode.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    public boolean creative, spectator; // game mode

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_183503_() {
        return (ServerLevel) f_19853_;
    }

    public boolean m_7500_() {
        return creative;
    }

    public boolean m_5833_() {
        return spectator;
    }

    // sendMessage: to this player's client as chat.
    @Override
    public void m_6352_(Component message, UUID sender) {
        if (f_8906_ != null) f_8906_.m_141995_(new ClientboundChatPacket(message));
    }

    // createCommandSourceStack: ops get permission level 4.
    public CommandSourceStack m_20203_() {
        int level = f_8924_.m_6846_().m_11303_(m_36316_()) ? 4 : 0;
        return new CommandSourceStack(this, m_183503_(), f_8924_, level, m_36316_().getName());
    }
}
