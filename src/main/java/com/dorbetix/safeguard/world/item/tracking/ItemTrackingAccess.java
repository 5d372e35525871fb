package com.dorbetix.safeguard.world.item.tracking;

import org.jetbrains.annotations.Nullable;

/**
 * Internal access surface for immutable stack-owned tracking metadata.
 */
public interface ItemTrackingAccess {
	/**
	 * ItemTracking casts every ItemStack to this type, so the cast fails for any stack that does
	 * not implement it.
	 */
	@Nullable
	ItemTrackingData getTrackingData();
	
	void setTrackingData(@Nullable ItemTrackingData data);
}
