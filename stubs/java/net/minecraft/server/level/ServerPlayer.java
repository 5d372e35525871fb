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
    public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }

    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private GameMode gameMode = GameMode.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_183503_() {
        return (ServerLevel) this.f_19853_;
    }

    public MinecraftServer m_20194_() {
        return this.f_8924_;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public GameMode gameMode() {
        return this.gameMode;
    }

    public boolean m_7500_() {
        return this.gameMode == GameMode.CREATIVE;
    }

    public boolean m_5833_() {
        return this.gameMode == GameMode.SPECTATOR;
    }

    // sendMessage: to this player's client as chat.
    public void m_6352_(Component message, UUID sender) {
        if (this.f_8906_ != null) {
            this.f_8906_.m_141995_(new ClientboundChatPacket(message));
        }
    }

    // displayClientMessage
    public void m_5661_(Component message, boolean actionBar) {
        this.m_6352_(message, null);
    }

    // createCommandSourceStack: ops get permission level 4.
    public CommandSourceStack m_20203_() {
        int level = this.f_8924_.m_6846_().m_11303_(this.m_36316_()) ? 4 : 0;
        return new CommandSourceStack(this, this.m_183503_(), this.f_8924_, level, this.m_36316_().getName());
    }
}
