/*
 * Hooks the start of each ChunkMap tick to refresh per-entity visibility. beginTrackingTick
 * reports whether filtering is on for the level, each tracked entry is then refreshed through
 * VisibilityTrackedEntity, and the elapsed time is handed back through recordTrackingRefresh.
 */
package com.dorbetix.safeguard.mixin;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.server.visibility.VisibilityTrackedEntity;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChunkMap.class)
public abstract class ChunkMapVisibilityMixin {

    @Shadow @Final private ServerLevel f_140133_;
    @Shadow @Final private Int2ObjectMap<?> f_140150_;

    /**
     * Result of beginTrackingTick from this ChunkMap's previous tick.
     */
    @Unique
    private boolean safeguard$wasEnabled;

    @Inject(method = "tick()V", at = @At("HEAD"))
    private void safeguard$refreshBeforeSendingMovement(CallbackInfo callbackInfo) {
        long start = System.nanoTime();
        boolean enabled = Safeguard.getInstance()
                .getPlayerVisibility()
                .beginTrackingTick(this.f_140133_);

        // Refreshing also on the first tick after filtering turns off lets entries restore players
        // that were withheld. Example: enabled true then false still refreshes once, while false
        // followed by false skips the loop.
        if (enabled || this.safeguard$wasEnabled) {
            // Each value is cast to VisibilityTrackedEntity, which TrackedEntityVisibilityMixin
            // adds to ChunkMap$TrackedEntity; a value without it would throw ClassCastException.
            for (Object tracked : this.f_140150_.values()) {
                ((VisibilityTrackedEntity) tracked)
                        .safeguard$refreshVisibility(this.f_140133_.m_6907_());
            }
        }

        this.safeguard$wasEnabled = enabled;
        // The reported duration is in nanoseconds and covers beginTrackingTick plus any refresh
        // loop.
        Safeguard.getInstance()
                .getPlayerVisibility()
                .recordTrackingRefresh(this.f_140133_, System.nanoTime() - start);
    }
}
