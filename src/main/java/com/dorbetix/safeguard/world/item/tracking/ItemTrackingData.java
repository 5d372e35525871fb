/*
 * Holds a stack's tracking id and issued count as an immutable record that can be written to a
 * compound tag. ItemTracking places save() output under ROOT_KEY in network share tags, and load
 * reads it back from that same tag.
 */
package com.dorbetix.safeguard.world.item.tracking;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

/**
 * Immutable, hidden tracking metadata attached to an item stack.
 */
public record ItemTrackingData(UUID id, int issuedCount) {
	public static final String ROOT_KEY = "Tracking";
	private static final String ID_KEY = "Id";
	private static final String ISSUED_COUNT_KEY = "IssuedCount";

	public ItemTrackingData {
		if (id == null) {
			throw new IllegalArgumentException("Tracking id cannot be null");
		}
		
		// A zero or negative count, including one read from a tag lacking the count key, is raised
		// to 1: for example, -3 becomes 1.
		issuedCount = Math.max(1, issuedCount);
	}
	
	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_(ID_KEY, id);
		tag.m_128405_(ISSUED_COUNT_KEY, issuedCount);
		return tag;
	}
	
	@Nullable
	public static ItemTrackingData load(CompoundTag itemTag) {
		// 10 is the compound tag type id
		if (!itemTag.m_128425_(ROOT_KEY, 10)) {
			return null;
		}
		
		CompoundTag tag = itemTag.m_128469_(ROOT_KEY);
		// A missing or unreadable id returns null instead of throwing from the constructor's null
		// check.
		if (!tag.m_128403_(ID_KEY)) {
			return null;
		}
		
		return new ItemTrackingData(tag.m_128342_(ID_KEY), tag.m_128451_(ISSUED_COUNT_KEY));
	}
}
