/*
 * Adds a visibility filter to ChunkMap$TrackedEntity. The broadcast test in updatePlayer is
 * narrowed by canTrack, and refreshVisibility, called from ChunkMapVisibilityMixin each tick,
 * reruns m_140487_ for entities that are or were protected.
 */
package com.dorbetix.safeguard.mixin;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.server.visibility.VisibilityTrackedEntity;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.minecraft.server.level.ChunkMap$TrackedEntity")
public abstract class TrackedEntityVisibilityMixin implements VisibilityTrackedEntity {

    @Shadow @Final private Entity f_140472_;

    /**
     * Protection state seen at the previous refresh.
     */
    @Unique
    private boolean safeguard$wasProtected;

    @Shadow public abstract void m_140487_(List<ServerPlayer> players);

    @Redirect(
            method = "updatePlayer",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Entity;broadcastToPlayer(Lnet/minecraft/server/level/ServerPlayer;)Z"
            )
    )
    private boolean safeguard$withholdHiddenPlayer(Entity target, ServerPlayer observer) {
        // Both must hold: vanilla's m_6459_ result and canTrack; with this && order canTrack is
        // consulted only when m_6459_ already allows the observer.
        return target.m_6459_(observer) && Safeguard.getInstance().getPlayerVisibility().canTrack(observer, target);
    }

    @Override
    public void safeguard$refreshVisibility(List<ServerPlayer> players) {
        boolean protectedNow = Safeguard.getInstance().getPlayerVisibility().protects(this.f_140472_);

        // Keeping the previous state gives one more m_140487_ pass after protection ends, so
        // withheld observers are re-evaluated. Example: true then false runs twice, while false
        // then false skips.
        if (protectedNow || this.safeguard$wasProtected) {
            this.m_140487_(players);
        }

        this.safeguard$wasProtected = protectedNow;
    }
}
