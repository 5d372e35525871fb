/*
 * Immutable description of one stack seen under a tracking id, with its count, issued count and
 * location.
 */
package com.dorbetix.safeguard.world.item.tracking;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public record TrackedItemSnapshot(UUID trackingId, ResourceLocation itemId, String itemName, int count,
                                  int issuedCount, ItemTrackingLocation location) {
}
