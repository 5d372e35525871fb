package com.dorbetix.safeguard.world.item.tracking;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Static helper for attaching and reading item tracking metadata.
 */
public class ItemTracking {
	
	/**
	 * Retrieves the tracking ID for an item stack.
	 */
	public static Optional<UUID> getId(ItemStack stack) {
		ItemTrackingData data = getData(stack);
		return data == null ? Optional.empty() : Optional.of(data.id());
	}
	
	/**
	 * Retrieves the issued tracking count for an item stack.
	 */
	public static int getIssuedCount(ItemStack stack) {
		ItemTrackingData data = getData(stack);
		return data == null ? 0 : data.issuedCount();
	}
	
	/**
	 * Ensures this stack has tracking data, generating a new one if necessary.
	 *
	 * @param stack The item stack.
	 * @return The tracking data.
	 */
	public static ItemTrackingData ensureTracked(ItemStack stack) {
		// Empty stacks are rejected rather than tracked. getData and isTracked report them as
		// untracked.
		if (stack.m_41619_()) {
			throw new IllegalArgumentException("Cannot track an empty ItemStack");
		}
		
		// Going through Object lets the cast compile. It succeeds at runtime only if the stack
		// implements ItemTrackingAccess.
		ItemTrackingAccess access = (ItemTrackingAccess) (Object) stack;
		ItemTrackingData data = access.getTrackingData();
		if (data == null) {
			// Existing data is kept, so the id stays stable across calls. The count is taken from
			// m_41613_ only when tracking first starts.
			data = new ItemTrackingData(UUID.randomUUID(), stack.m_41613_());
			access.setTrackingData(data);
		}
		return data;
	}
	
	/**
	 * Returns whether or not the given stack is tracked by Safeguard.
	 */
	public static boolean isTracked(ItemStack stack) {
		return !stack.m_41619_() && getData(stack) != null;
	}
	
	/**
	 * Retrieves the hidden tracking data for an item stack.
	 */
	@Nullable
	public static ItemTrackingData getData(ItemStack stack) {
		if (stack.m_41619_()) {
			return null;
		}
		return ((ItemTrackingAccess) (Object) stack).getTrackingData();
	}
	
	/**
	 * Creates inventory-sync data that preserves the hidden tracking stamp and normal custom data.
	 */
	@Nullable
	public static CompoundTag createNetworkShareTag(ItemStack stack) {
		// An untracked stack gets its share tag back unchanged, possibly null.
		return appendTrackingData(stack, stack.getShareTag());
	}
	
	/**
	 * Adds hidden tracking data to a tag copy without mutating the stack's actual item data.
	 */
	@Nullable
	private static CompoundTag appendTrackingData(ItemStack stack, @Nullable CompoundTag itemTag) {
		ItemTrackingData data = getData(stack);
		if (data == null) {
			return itemTag;
		}
		
		// When the item has no tag, the result holds only the tracking entry, which
		// applyNetworkShareTag turns back into null.
		CompoundTag networkTag = itemTag == null ? new CompoundTag() : itemTag.m_6426_();
		networkTag.m_128365_(ItemTrackingData.ROOT_KEY, data.save());
		return networkTag;
	}
	
	/**
	 * Applies inventory-sync data and restores a hidden tracking stamp when present.
	 */
	public static void applyNetworkShareTag(ItemStack stack, @Nullable CompoundTag networkTag) {
		ItemTrackingData data = null;
		CompoundTag shareTag = networkTag;
		
		// 10 is the compound tag type id
		if (networkTag != null && networkTag.m_128425_(ItemTrackingData.ROOT_KEY, 10)) {
			// load returns null when the entry lacks an id, but the entry is still stripped from
			// shareTag.
			data = ItemTrackingData.load(networkTag);
			shareTag = networkTag.m_6426_();
			shareTag.m_128473_(ItemTrackingData.ROOT_KEY);
			// This mirrors appendTrackingData, which builds a fresh tag when the item had none.
			if (shareTag.m_128456_()) {
				shareTag = null;
			}
		}
		
		stack.readShareTag(shareTag);
		// Without incoming data, this method leaves the stack's tracking data untouched.
		if (data != null) {
			((ItemTrackingAccess) (Object) stack).setTrackingData(data);
		}
	}
}
