/*
 * Hooks two server packet handlers. Each player action packet is handed to the fast-break check
 * before vanilla processes it, and after a creative-mode slot change the player's items are
 * rescanned for tracking.
 */
package com.dorbetix.safeguard.mixin;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public class ServerGamePacketListenerImplMixin {

    @Shadow public ServerPlayer f_9743_;

    @Inject(method = "handlePlayerAction", at = @At("HEAD"))
    private void safeguard$checkFastBreak(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
        // Injected at HEAD without cancelling, so the check sees the packet and vanilla handling
        // always follows.
        Safeguard.getInstance().getFastBreakCheck().handlePlayerAction(this.f_9743_, packet);
    }

    @Inject(method = "handleSetCreativeModeSlot", at = @At("TAIL"))
    private void safeguard$preserveCreativeItemTracking(ServerboundSetCreativeModeSlotPacket packet, CallbackInfo ci) {
        // Skipped entirely unless Safeguard is enabled and ITEM_TRACKING_ENABLED is set.
        if (Safeguard.isEnabled() && ServerConfig.ITEM_TRACKING_ENABLED.get()) {
            // At TAIL the creative slot has already been written, so the scan sees the new stack;
            // m_38946_ on f_36095_ is called only after the scan.
            Safeguard.getInstance().getItemTrackingEventHandler().scanPlayer(this.f_9743_);
            this.f_9743_.f_36095_.m_38946_();
        }
    }
}
