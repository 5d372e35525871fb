/*
 * Sets f_8522_ to 400 when a ServerEntity begins pairing with an observer, if its entity has been
 * under visibility filtering. sendChanges records whether the entity's level has filtering on and
 * the entity is protected, and addPairing uses that record or the current level-free state.
 */
package com.dorbetix.safeguard.mixin;

import com.dorbetix.safeguard.Safeguard;

import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerEntity.class)
public abstract class ServerEntityVisibilityMixin {

    @Shadow @Final private Entity f_8510_;
    @Shadow private int f_8522_;

    /**
     * Only ever set to true in this class, so once an entity has been filtered the addPairing
     * change applies for the rest of this ServerEntity's life.
     */
    @Unique
    private boolean safeguard$hadVisibilityFiltering;

    @Inject(method = "sendChanges", at = @At("HEAD"))
    private void safeguard$rememberFiltering(CallbackInfo callbackInfo) {
        // The level-specific isEnabled is used here, so entities in a level without filtering are
        // not marked.
        if (this.f_8510_.f_19853_ instanceof ServerLevel level
                && Safeguard.getInstance().getPlayerVisibility().isEnabled(level)
                && Safeguard.getInstance().getPlayerVisibility().protects(this.f_8510_)) {
            this.safeguard$hadVisibilityFiltering = true;
        }
    }

    @Inject(method = "addPairing", at = @At("HEAD"))
    private void safeguard$useAbsoluteMovementAfterReveal(ServerPlayer observer, CallbackInfo callbackInfo) {
        // The second branch applies when no marking sendChanges has run yet, using the level-free
        // isEnabled together with protects.
        if (this.safeguard$hadVisibilityFiltering
                || (Safeguard.getInstance().getPlayerVisibility().protects(this.f_8510_)
                && Safeguard.getInstance().getPlayerVisibility().isEnabled())) {
            this.f_8522_ = 400;
        }
    }
}
