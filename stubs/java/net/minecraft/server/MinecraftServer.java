// Stand-in for Minecraft's MinecraftServer: the integrated server; its caller starts it, ticks it and stops it (no thread of its own).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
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
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(
            ResourceKey.<Level>m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));

    private final Path worldDir;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList;
    private ServerLevel overworld;
    private Commands commands;
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        this.playerList = new PlayerList(this);
    }

    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        this.overworld = new ServerLevel(this, OVERWORLD);
        this.commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(this.commands.m_82094_()));
        PermissionGatherEvent.Nodes nodes = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(nodes);
        PermissionAPI.initialize(nodes.getNodes());
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        this.running = true;
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        // Tasks queued during this tick wait for the next one.
        for (int n = this.tasks.size(); n > 0; n--) {
            Runnable task = this.tasks.poll();
            if (task == null) {
                break;
            }
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerPlayer player : List.copyOf(this.playerList.m_11314_())) {
            if (!this.playerList.m_11314_().contains(player)) {
                continue;
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        for (ServerLevel level : this.m_129785_()) {
            level.chunkMap().tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        this.tickCount++;
    }

    public void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        for (ServerPlayer player : List.copyOf(this.playerList.m_11314_())) {
            player.f_8906_.m_9942_(new TranslatableComponent("multiplayer.disconnect.server_shutdown"));
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerLevel level : this.m_129785_()) {
            level.m_8895_().m_78151_();
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    @Override
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    public boolean isRunning() {
        return this.running;
    }

    public PlayerList m_6846_() {
        return this.playerList;
    }

    public ServerLevel m_129783_() {
        return this.overworld;
    }

    public Iterable<ServerLevel> m_129785_() {
        return this.overworld == null ? List.of() : List.of(this.overworld);
    }

    public int m_129921_() {
        return this.tickCount;
    }

    public Path m_129843_(LevelResource resource) {
        return this.worldDir.resolve(resource.m_78187_()).normalize();
    }

    public Commands m_129892_() {
        return this.commands;
    }
}
