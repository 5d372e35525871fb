/*
 * Attaches an optional ItemTrackingData to each ItemStack and carries it through loading, saving,
 * copying, splitting and count changes. All incoming data passes through
 * safeguard$acceptTrackingData, which keeps the first id a stack receives and only ever raises its
 * issued count. Stack matching is narrowed so that stacks with differing tracking data no longer
 * compare as matching.
 */
package com.dorbetix.safeguard.mixin;

import com.dorbetix.safeguard.world.item.tracking.ItemTrackingAccess;
import com.dorbetix.safeguard.world.item.tracking.ItemTrackingData;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public class ItemStackTrackingMixin implements ItemTrackingAccess {

    /**
     * Null while the stack is untracked.
     */
    @Unique
    private ItemTrackingData safeguard$trackingData;

    @Override
    public ItemTrackingData getTrackingData() {
        return this.safeguard$trackingData;
    }

    @Override
    public void setTrackingData(ItemTrackingData trackingData) {
        safeguard$acceptTrackingData(trackingData);
    }

    @Inject(method = "<init>(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("TAIL"))
    private void safeguard$loadTrackingData(CompoundTag tag, CallbackInfo ci) {
        // Runs after the constructor has read the tag itself; a null result from
        // ItemTrackingData.load leaves the stack untracked.
        safeguard$acceptTrackingData(ItemTrackingData.load(tag));
    }

    /**
     * deserializeNBT is not remapped, hence remap = false; tracking is loaded the same way as in
     * the tag constructor.
     */
    @Inject(method = "deserializeNBT(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("TAIL"), remap = false)
    private void safeguard$deserializeTrackingData(CompoundTag tag, CallbackInfo ci) {
        safeguard$acceptTrackingData(ItemTrackingData.load(tag));
    }

    @Inject(method = "save", at = @At("RETURN"))
    private void safeguard$saveTrackingData(CompoundTag tag, CallbackInfoReturnable<CompoundTag> cir) {
        // Untracked stacks add no tracking entry, so the tag stays exactly as save wrote it.
        if (this.safeguard$trackingData != null) {
            // Writes into the tag that save returns, under ItemTrackingData.ROOT_KEY, where load
            // looks for it on the next read.
            cir.getReturnValue().m_128365_(ItemTrackingData.ROOT_KEY, this.safeguard$trackingData.save());
        }
    }

    @Inject(method = "copy", at = @At("RETURN"))
    private void safeguard$copyTrackingData(CallbackInfoReturnable<ItemStack> cir) {
        // A copy inherits the source's id and issued count; copies for which m_41619_ is true are
        // left untracked.
        if (this.safeguard$trackingData != null && !cir.getReturnValue().m_41619_()) {
            ((ItemTrackingAccess) (Object) cir.getReturnValue()).setTrackingData(this.safeguard$trackingData);
        }
    }

    @Inject(method = "split", at = @At("RETURN"))
    private void safeguard$preserveSplitTrackingIdentity(int amount, CallbackInfoReturnable<ItemStack> cir) {
        // Nothing to move if the source is untracked or m_41619_ is true for the returned stack.
        if (this.safeguard$trackingData == null || cir.getReturnValue().m_41619_()) {
            return;
        }

        ((ItemTrackingAccess) (Object) cir.getReturnValue()).setTrackingData(this.safeguard$trackingData);

        // If the source now passes m_41619_, it drops its data and only the returned stack keeps
        // the id; otherwise both stacks carry it.
        if (((ItemStack) (Object) this).m_41619_()) {
            this.safeguard$trackingData = null;
        }
    }

    @Inject(method = "matches(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;)Z", at = @At("RETURN"), cancellable = true)
    private static void safeguard$includeTrackingInStackMatches(ItemStack first, ItemStack second, CallbackInfoReturnable<Boolean> cir) {
        // Only a vanilla match is examined. Objects.equals treats two untracked stacks as equal,
        // while tracked against untracked, or two different data values, turns the result to
        // false.
        if (cir.getReturnValueZ()) {
            ItemTrackingData firstData = ((ItemTrackingAccess) (Object) first).getTrackingData();
            ItemTrackingData secondData = ((ItemTrackingAccess) (Object) second).getTrackingData();

            if (!Objects.equals(firstData, secondData)) {
                cir.setReturnValue(false);
            }
        }
    }

    @Inject(method = "setCount", at = @At("HEAD"))
    private void safeguard$expandTrackingAllowance(int count, CallbackInfo ci) {
        // Raises the allowance before the count changes. With issuedCount 16, setCount(20)
        // replaces the data with the same id and 20, while setCount(10) keeps 16.
        if (this.safeguard$trackingData != null && count > this.safeguard$trackingData.issuedCount()) {
            this.safeguard$trackingData = new ItemTrackingData(this.safeguard$trackingData.id(), count);
        }
    }

    @Unique
    private void safeguard$acceptTrackingData(ItemTrackingData incoming) {
        // Merge rule: null input is ignored, an untracked stack adopts the input, a different id
        // is ignored, and the same id keeps the larger issued count. Example: holding id A with
        // 16, incoming A with 32 gives A with 32, while incoming B with 32 changes nothing.
        if (incoming == null) {
            return;
        }

        if (this.safeguard$trackingData == null) {
            this.safeguard$trackingData = incoming;
            return;
        }

        if (!this.safeguard$trackingData.id().equals(incoming.id())) {
            return;
        }

        int issuedCount = Math.max(this.safeguard$trackingData.issuedCount(), incoming.issuedCount());

        // A new object is created only when the count actually rises, so equal or lower incoming
        // counts keep the existing instance.
        if (issuedCount != this.safeguard$trackingData.issuedCount()) {
            this.safeguard$trackingData = new ItemTrackingData(this.safeguard$trackingData.id(), issuedCount);
        }
    }
}
