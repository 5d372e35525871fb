package com.dorbetix.safeguard.mixin;

import com.dorbetix.safeguard.world.item.tracking.ItemTracking;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(FriendlyByteBuf.class)
public class FriendlyByteBufTrackingMixin {

    @Redirect(method = "writeItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;getShareTag()Lnet/minecraft/nbt/CompoundTag;", remap = false))
    private CompoundTag safeguard$writeTrackingData(ItemStack stack) {
        return ItemTracking.createNetworkShareTag(stack);
    }

    @Redirect(method = "readItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;readShareTag(Lnet/minecraft/nbt/CompoundTag;)V", remap = false))
    private void safeguard$readTrackingData(ItemStack stack, CompoundTag shareTag) {
        ItemTracking.applyNetworkShareTag(stack, shareTag);
    }
}
