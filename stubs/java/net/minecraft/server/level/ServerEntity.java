// Stand-in for Minecraft's ServerEntity: sends one tracked entity's state to the players that see it.
package net.minecraft.server.level;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.minecraft.world.entity.Entity;

public class ServerEntity {
    // Ticks after which an absolute position is sent instead of a relative move.
    public static final int FORCED_POS_SYNC_TICKS = 400;

    private final ServerLevel f_8509_;
    private final Entity f_8510_;
    private final Set<ServerPlayer> paired = new CopyOnWriteArraySet<>();
    private int f_8521_;
    private int f_8522_;
    private int absoluteSyncs;

    public ServerEntity(ServerLevel level, Entity entity) {
        this.f_8509_ = level;
        this.f_8510_ = entity;
    }

    public void sendChanges() {
        this.f_8521_++;
        this.f_8522_++;
        if (this.f_8522_ > FORCED_POS_SYNC_TICKS) {
            this.f_8522_ = 0;
            this.absoluteSyncs++;
        }
    }

    public void addPairing(ServerPlayer player) {
        this.paired.add(player);
    }

    public void removePairing(ServerPlayer player) {
        this.paired.remove(player);
    }

    public Set<ServerPlayer> pairedPlayers() {
        return this.paired;
    }

    public int absoluteSyncs() {
        return this.absoluteSyncs;
    }
}
