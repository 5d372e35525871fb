// Stand-in for Minecraft's ChunkMap: the level's entity tracker; each tick it updates who sees each entity and sends changes.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class ChunkMap {
    // Tracking range in blocks (10 chunks).
    public static final int TRACKING_RANGE = 160;

    private final ServerLevel f_140133_;
    private final Int2ObjectMap<TrackedEntity> f_140150_ = new Int2ObjectLinkedOpenHashMap<>();

    public ChunkMap(ServerLevel level) {
        this.f_140133_ = level;
    }

    // addEntity: start tracking an entity that joined the level.
    public void m_140199_(Entity entity) {
        int id = entity.m_142049_();
        if (this.f_140150_.containsKey(id)) {
            return;
        }
        TrackedEntity tracked = new TrackedEntity(entity, TRACKING_RANGE);
        this.f_140150_.put(id, tracked);
        tracked.m_140487_(this.f_140133_.m_6907_());
        if (entity instanceof ServerPlayer player) {
            for (TrackedEntity other : List.copyOf(this.f_140150_.values())) {
                if (other != tracked) {
                    other.updatePlayer(player);
                }
            }
        }
    }

    // removeEntity: stop tracking an entity that left the level.
    public void m_140331_(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            for (TrackedEntity tracked : this.f_140150_.values()) {
                tracked.removePlayer(player);
            }
        }
        TrackedEntity tracked = this.f_140150_.remove(entity.m_142049_());
        if (tracked != null) {
            tracked.broadcastRemoved();
        }
    }

    public void tick() {
        List<ServerPlayer> players = this.f_140133_.m_6907_();
        for (TrackedEntity tracked : List.copyOf(this.f_140150_.values())) {
            tracked.m_140487_(players);
            tracked.f_140471_.sendChanges();
        }
    }

    public TrackedEntity getTracked(Entity entity) {
        return this.f_140150_.get(entity.m_142049_());
    }

    public class TrackedEntity {
        final ServerEntity f_140471_;
        final Entity f_140472_;
        private final int f_140473_;
        final Set<ServerPlayer> f_140476_ = new CopyOnWriteArraySet<>();

        public TrackedEntity(Entity entity, int range) {
            this.f_140472_ = entity;
            this.f_140473_ = range;
            this.f_140471_ = new ServerEntity(ChunkMap.this.f_140133_, entity);
        }

        // updatePlayers
        public void m_140487_(List<ServerPlayer> players) {
            for (ServerPlayer player : players) {
                this.updatePlayer(player);
            }
        }

        public void updatePlayer(ServerPlayer player) {
            if (player == this.f_140472_) {
                return;
            }
            AABB a = player.m_142469_();
            AABB b = this.f_140472_.m_142469_();
            double dx = (a.f_82288_ + a.f_82291_ - b.f_82288_ - b.f_82291_) / 2.0D;
            double dz = (a.f_82290_ + a.f_82293_ - b.f_82290_ - b.f_82293_) / 2.0D;
            boolean inRange = dx * dx + dz * dz <= (double) this.f_140473_ * this.f_140473_;
            if (inRange && this.f_140472_.m_6459_(player)) {
                if (this.f_140476_.add(player)) {
                    this.f_140471_.addPairing(player);
                }
            } else {
                this.removePlayer(player);
            }
        }

        public void removePlayer(ServerPlayer player) {
            if (this.f_140476_.remove(player)) {
                this.f_140471_.removePairing(player);
            }
        }

        void broadcastRemoved() {
            for (ServerPlayer player : this.f_140476_) {
                this.f_140471_.removePairing(player);
            }
            this.f_140476_.clear();
        }

        public Set<ServerPlayer> seenBy() {
            return this.f_140476_;
        }

        public ServerEntity serverEntity() {
            return this.f_140471_;
        }
    }
}
