// Stand-in for Minecraft's MinecraftServer: the integrated server; its caller starts, ticks and stops it (no thread of its own).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList(this);
    private ServerLevel overworld;
    private Commands commands;
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
    }

    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        overworld = new ServerLevel(this, Level.f_46428_);
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        PermissionGatherEvent.Nodes nodes = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(nodes);
        PermissionAPI.initialize(nodes.getNodes());
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        running = true;
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        // Tasks queued during this tick wait for the next one.
        for (int n = tasks.size(); n > 0 && !tasks.isEmpty(); n--) {
            try {
                tasks.poll().run();
            } catch (RuntimeException e) {
                e.printStackTrace(); // a failed task is logged, as Minecraft does, and the tick goes on
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            if (!playerList.m_11314_().contains(player)) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        overworld.chunkMap.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        tickCount++;
    }

    public void stop() {
        if (!running) return;
        running = false;
        for (ServerPlayer player : List.copyOf(playerList.m_11314_()))
            player.f_8906_.m_9942_(new TranslatableComponent("multiplayer.disconnect.server_shutdown"));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        overworld.m_8895_().m_78151_();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public int m_129921_() {
        return tickCount;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.m_78187_()).normalize();
    }

    public Commands m_129892_() {
        return commands;
    }
}
