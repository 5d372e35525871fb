/*
 * Client-side hook on the resource pack selection model that pins two packs whenever the selection
 * is read or committed. The pack with id "mod_resources" goes to the front of f_99903_ and
 * "vanilla" to the back. A commit while m_91403_ is non-null also asks the server for a resource
 * pack integrity check.
 */
package com.dorbetix.safeguard.mixin;

import java.util.List;
import java.util.stream.Stream;

import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.C2SResourcePackIntegrityRequestMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.server.packs.repository.Pack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PackSelectionModel.class)
public abstract class PackSelectionModelMixin {

    @Shadow @Final List<Pack> f_99903_;

    @Inject(method = "getSelected", at = @At("HEAD"))
    private void safeguard$forcePackOrderOnGetSelected(CallbackInfoReturnable<Stream<PackSelectionModel.Entry>> cir) {
        safeguard$forcePackOrder();
    }

    @Inject(method = "commit", at = @At("HEAD"))
    private void safeguard$forcePackOrderOnCommit(CallbackInfo ci) {
        safeguard$forcePackOrder();
        // Sent only after the reorder, and only while m_91403_ is non-null; otherwise the commit
        // goes ahead without contacting the server.
        if (Minecraft.m_91087_().m_91403_() != null) {
            NetworkChannel.PLAY.getSimpleChannel().sendToServer(new C2SResourcePackIntegrityRequestMessage());
        }
    }

    @Unique
    private void safeguard$forcePackOrder() {
        // If several entries share one of these ids, the last one found is re-added, while
        // removeIf drops all of them.
        Pack vanilla = null;
        Pack modResources = null;

        for (Pack pack : this.f_99903_) {
            if ("vanilla".equals(pack.m_10446_())) {
                vanilla = pack;
            }
            if ("mod_resources".equals(pack.m_10446_())) {
                modResources = pack;
            }
        }

        // Example: [a, vanilla, b, mod_resources] becomes [mod_resources, a, b, vanilla]; a pack
        // that is absent is not re-added, and a list already in this order comes out unchanged.
        this.f_99903_.removeIf(pack -> "vanilla".equals(pack.m_10446_()) || "mod_resources".equals(pack.m_10446_()));
        if (modResources != null) {
            this.f_99903_.add(0, modResources);
        }
        if (vanilla != null) {
            this.f_99903_.add(vanilla);
        }
    }
}
