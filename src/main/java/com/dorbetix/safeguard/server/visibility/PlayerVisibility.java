package com.dorbetix.safeguard.server.visibility;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Server-side entity anti-ESP: withholds protected entities wholly behind opaque blocks from each observer's tracker. */
public class PlayerVisibility {

    private static final TagKey<EntityType<?>> EXEMPT = new TagKey<>(
            ResourceKey.m_135788_(new ResourceLocation("entity_type")),
            new ResourceLocation(Safeguard.MOD_ID, "visibility_exempt"));

    private final Map<ServerLevel, Counters> counters = new HashMap<>();

    public boolean isEnabled() {
        return Safeguard.isEnabled() && ServerConfig.PLAYER_VISIBILITY_ENABLED.get();
    }

    public boolean isEnabled(ServerLevel level) {
        return isEnabled();
    }

    /** Whether the entity's riding group has a member in the configured scope. */
    public boolean protects(Entity entity) {
        return groupProtects(entity.m_20201_());
    }

    private boolean groupProtects(Entity entity) {
        if (inScope(entity)) {
            return true;
        }
        for (Entity passenger : entity.m_20197_()) {
            if (groupProtects(passenger)) {
                return true;
            }
        }
        return false;
    }

    private boolean inScope(Entity entity) {
        if (entity instanceof Player) {
            return true;
        }
        if (isExempt(entity.m_6095_())) {
            return false;
        }
        return switch (ServerConfig.ENTITY_VISIBILITY_SCOPE.get()) {
            case PLAYERS -> false;
            case LIVING -> entity instanceof LivingEntity;
            case ALL -> true;
        };
    }

    private boolean isExempt(EntityType<?> type) {
        if (type.m_204039_(EXEMPT)) {
            return true;
        }
        for (String id : ServerConfig.ENTITY_VISIBILITY_EXCLUDED_TYPES.get()) {
            if (type.getRegistryName().equals(ResourceLocation.m_135820_(id))) {
                return true;
            }
        }
        return false;
    }

    public boolean canTrack(ServerPlayer observer, Entity target) {
        ServerLevel level = observer.m_183503_();
        if (!isEnabled(level) || !protects(target) || observer.m_20201_() == target.m_20201_()) {
            return true;
        }
        if (observer.m_5833_() && observer.m_20310_(2) && ServerConfig.PLAYER_VISIBILITY_SPECTATOR_BYPASS.get()) {
            return true;
        }

        long start = System.nanoTime();
        Counters tick = counters(level);
        boolean visible = isVisible(level, observer.m_146892_(), target, tick);
        tick.pairs++;
        if (!visible) {
            tick.hidden++;
        }
        tick.nanos += System.nanoTime() - start;
        return visible;
    }

    /** Rays from the eyes to the centre and corners of the padded bounds; one that arrives is enough. */
    private static boolean isVisible(ServerLevel level, Vec3 eye, Entity target, Counters tick) {
        AABB box = target.m_142469_().m_82400_(ServerConfig.PLAYER_VISIBILITY_PADDING.get());
        double x = (box.f_82288_ + box.f_82291_) / 2, y = (box.f_82289_ + box.f_82292_) / 2, z = (box.f_82290_ + box.f_82293_) / 2;
        double dx = x - eye.f_82479_, dy = y - eye.f_82480_, dz = z - eye.f_82481_;
        double max = ServerConfig.PLAYER_VISIBILITY_MAX_DISTANCE.get();
        if (dx * dx + dy * dy + dz * dz > max * max) {
            return false;
        }
        if (rayArrives(level, eye, x, y, z, tick)) {
            return true;
        }
        for (int corner = 0; corner < 8; corner++) {
            if (rayArrives(level, eye,
                    (corner & 1) == 0 ? box.f_82288_ : box.f_82291_,
                    (corner & 2) == 0 ? box.f_82289_ : box.f_82292_,
                    (corner & 4) == 0 ? box.f_82290_ : box.f_82293_, tick)) {
                return true;
            }
        }
        return false;
    }

    /** Walks the blocks the segment crosses, in order, until an opaque one or the end. */
    private static boolean rayArrives(ServerLevel level, Vec3 from, double toX, double toY, double toZ, Counters tick) {
        tick.rays++;
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {toX - start[0], toY - start[1], toZ - start[2]};
        int[] block = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] span = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            block[axis] = (int) Math.floor(start[axis]);
            step[axis] = (int) Math.signum(delta[axis]);
            span[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / delta[axis]);
            double toEdge = step[axis] > 0 ? block[axis] + 1 - start[axis] : start[axis] - block[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : toEdge * span[axis];
        }
        while (true) {
            tick.blockReads++;
            if (level.m_8055_(new BlockPos(block[0], block[1], block[2])).m_60815_()) {
                return false;
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1) {
                return true;
            }
            block[axis] += step[axis];
            next[axis] += span[axis];
        }
    }

    /** Starts counting a tracking tick; returns whether the tracker should be filtered. */
    public boolean beginTrackingTick(ServerLevel level) {
        Counters tick = counters(level);
        tick.pairs = tick.hidden = tick.rays = tick.blockReads = tick.nanos = 0;
        return isEnabled(level);
    }

    public void recordTrackingRefresh(ServerLevel level, long nanos) {
        Counters tick = counters(level);
        tick.latest = new Metrics(isEnabled(level), ServerConfig.ENTITY_VISIBILITY_SCOPE.get(), tick.pairs,
                tick.hidden, tick.rays, tick.blockReads, tick.nanos, nanos);
    }

    /** The latest tracking tick of the level. */
    public Metrics metrics(ServerLevel level) {
        Metrics latest = counters(level).latest;
        return latest != null ? latest
                : new Metrics(isEnabled(level), ServerConfig.ENTITY_VISIBILITY_SCOPE.get(), 0, 0, 0, 0, 0, 0);
    }

    public void forget(ServerPlayer player) {
        // Nothing is kept per player: every decision is made afresh from the blocks.
    }

    public void clear() {
        counters.clear();
    }

    private Counters counters(ServerLevel level) {
        return counters.computeIfAbsent(level, key -> new Counters());
    }

    private static final class Counters {
        long pairs, hidden, rays, blockReads, nanos;
        Metrics latest;
    }

    public record Metrics(boolean enabled, ServerConfig.VisibilityScope scope, long evaluatedPairs, long hiddenPairs,
                          long rays, long blockReads, long evaluationNanos, long trackingRefreshNanos) {}
}
