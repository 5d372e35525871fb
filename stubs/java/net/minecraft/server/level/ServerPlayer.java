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
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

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

    // openMenu: the menu becomes the open one, then Forge posts PlayerContainerEvent.Open.
    public void openMenu(AbstractContainerMenu menu) {
        f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
    }

    // closeContainer: Forge posts PlayerContainerEvent.Close, then the inventory menu is the open one again.
    public void closeContainer() {
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        f_36096_ = f_36095_;
    }

    // hasPermissions: ops have level 4, others 0.
    public boolean m_20310_(int level) {
        return (f_8924_.m_6846_().m_11303_(m_36316_()) ? 4 : 0) >= level;
    }

    // sendMessage: to this player's client as chat.
    public void m_6352_(Component message, UUID sender) {
        if (f_8906_ != null) f_8906_.m_141995_(new ClientboundChatPacket(message));
    }

    // createCommandSourceStack: ops get permission level 4.
    public CommandSourceStack m_20203_() {
        int level = f_8924_.m_6846_().m_11303_(m_36316_()) ? 4 : 0;
        return new CommandSourceStack(this, m_183503_(), f_8924_, level, m_36316_().getName());
    }
}
