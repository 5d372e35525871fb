// Stand-in for Minecraft's PlayerList: the online players and ops; logs players in and out, posting Forge's events.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_142081_().equals(id)) return player;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public boolean m_11303_(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public ServerPlayer placeNewPlayer(GameProfile profile, Connection connection) {
        ServerPlayer previous = m_11259_(profile.getId());
        if (previous != null) previous.f_8906_.m_9942_(new TranslatableComponent("multiplayer.disconnect.duplicate_login"));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        server.m_129783_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_183503_().removeEntity(player);
        players.remove(player);
    }
}
