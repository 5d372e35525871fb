package com.dorbetix.safeguard;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkPacket;
import standin.Launcher;

/** Boots the stand-in world for a test: the mod loaded once, a server on a fresh world folder and the local player with its client. */
public final class TestWorld implements AutoCloseable {

    private static Minecraft client;

    public final MinecraftServer server;
    public final ServerPlayer player;

    public TestWorld(Path folder) throws Exception {
        Launcher.loadMods();
        if (client == null) client = Minecraft.create(true);
        client.chat().clear();
        client.m_91152_(null);
        server = Launcher.startServer(folder);
        player = Launcher.login(server, client, "Player", true);
        tick(1);
    }

    public Minecraft client() {
        return client;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Launcher.tick(server, client);
    }

    /** Runs a command as the local player and lets its answers arrive. */
    public void run(String command) {
        server.m_129892_().m_82117_(player.m_20203_(), command);
        tick(1);
    }

    public List<String> chat() {
        return client.chat().stream().map(Component::getString).toList();
    }

    /** Logs in another player, whose client is only the connection where the server's packets stay. */
    public ServerPlayer join(String name, boolean op) {
        return Launcher.login(server, null, name, op);
    }

    /** The channel messages of a type the server sent to a player without a client. */
    public <T> List<T> sent(ServerPlayer target, Class<T> type) {
        return target.f_8906_.f_9742_.sentPackets().stream().filter(NetworkPacket.class::isInstance)
                .map(packet -> ((NetworkPacket) packet).decode()).filter(type::isInstance).map(type::cast).toList();
    }

    @Override
    public void close() {
        server.stop();
    }
}
