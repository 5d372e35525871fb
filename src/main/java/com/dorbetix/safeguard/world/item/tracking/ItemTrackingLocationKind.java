/*
 * Categories of place a tracked stack can sit in, set on each ItemTrackingLocation by the scans.
 */
package com.dorbetix.safeguard.world.item.tracking;

public enum ItemTrackingLocationKind {
    PLAYER_INVENTORY,
    PLAYER_ENDER_CHEST,
    PLAYER_BACKPACK,
    PLAYER_VEST,
    PLAYER_VAULT,
    BLOCK_CONTAINER,
    ENTITY_CONTAINER,
    ITEM_ENTITY,
    OPEN_CONTAINER
}
