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
    private final ServerLevel f_140133_;
    private final Int2ObjectMap<TrackedEntity> f_140150_ = new Int2ObjectLinkedOpenHashMap<>();

    public ChunkMap(ServerLevel level) {
        this.f_140133_ = level;
    }

    // addEntity: start tracking an entity that joined the level; a joining player is checked against the others.
    public void m_140199_(Entity entity) {
        TrackedEntity tracked = new TrackedEntity(entity, 160);
        f_140150_.put(entity.m_142049_(), tracked);
        tracked.m_140487_(f_140133_.m_6907_());
        if (entity instanceof ServerPlayer player)
            for (TrackedEntity other : List.copyOf(f_140150_.values())) other.updatePlayer(player);
    }

    // removeEntity
    public void m_140331_(Entity entity) {
        for (TrackedEntity tracked : f_140150_.values()) tracked.f_140476_.remove(entity);
        f_140150_.remove(entity.m_142049_());
    }

    public void tick() {
        List<ServerPlayer> players = f_140133_.m_6907_();
        for (TrackedEntity tracked : List.copyOf(f_140150_.values())) {
            tracked.m_140487_(players);
            tracked.f_140471_.sendChanges();
        }
    }

    // The players an entity is paired with (for tests).
    public Set<ServerPlayer> seenBy(Entity entity) {
        return f_140150_.get(entity.m_142049_()).f_140476_;
    }

    public class TrackedEntity {
        final ServerEntity f_140471_;
        final Entity f_140472_;
        private final int f_140473_; // range in blocks
        public final Set<ServerPlayer> f_140476_ = new CopyOnWriteArraySet<>(); // seenBy

        public TrackedEntity(Entity entity, int range) {
            this.f_140472_ = entity;
            this.f_140473_ = range;
            this.f_140471_ = new ServerEntity(f_140133_, entity);
        }

        // updatePlayers
        public void m_140487_(List<ServerPlayer> players) {
            for (ServerPlayer player : players) updatePlayer(player);
        }

        public void updatePlayer(ServerPlayer player) {
            if (player == f_140472_) return;
            AABB a = player.m_142469_(), b = f_140472_.m_142469_();
            double dx = (a.f_82288_ + a.f_82291_ - b.f_82288_ - b.f_82291_) / 2, dz = (a.f_82290_ + a.f_82293_ - b.f_82290_ - b.f_82293_) / 2;
            if (dx * dx + dz * dz <= f_140473_ * f_140473_ && f_140472_.m_6459_(player)) {
                if (f_140476_.add(player)) f_140471_.addPairing(player);
            } else {
                f_140476_.remove(player);
            }
        }
    }
}
