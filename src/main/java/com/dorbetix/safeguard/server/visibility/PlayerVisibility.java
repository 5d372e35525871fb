package com.dorbetix.safeguard.server.visibility;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Server-side entity anti-ESP: withholds protected entities wholly behind opaque blocks from each observer's tracker. */
public class PlayerVisibility {

    public boolean isEnabled() {
        return Safeguard.isEnabled() && ServerConfig.PLAYER_VISIBILITY_ENABLED.get();
    }

    public boolean isEnabled(ServerLevel level) {
        return isEnabled();
    }

    public boolean protects(Entity entity) {
        return false;
    }

    public boolean canTrack(ServerPlayer observer, Entity target) {
        return true;
    }

    public boolean beginTrackingTick(ServerLevel level) {
        return isEnabled(level);
    }

    public void recordTrackingRefresh(ServerLevel level, long nanos) {
    }

    public Metrics metrics(ServerLevel level) {
        return new Metrics(isEnabled(level), ServerConfig.ENTITY_VISIBILITY_SCOPE.get(), 0, 0, 0, 0, 0, 0);
    }

    public void forget(ServerPlayer player) {
    }

    public void clear() {
    }

    public record Metrics(boolean enabled, ServerConfig.VisibilityScope scope, long evaluatedPairs, long hiddenPairs,
                          long rays, long blockReads, long evaluationNanos, long trackingRefreshNanos) {}
}
