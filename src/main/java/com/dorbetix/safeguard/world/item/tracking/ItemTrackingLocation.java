/*
 * Immutable record of where one tracked stack was seen: its kind, a readable description, the slot
 * index, and whichever of player, entity, dimension and block position apply; slot is -1 for a
 * carried stack.
 */
package com.dorbetix.safeguard.world.item.tracking;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public record ItemTrackingLocation(ItemTrackingLocationKind kind, String description, int slot,
        @Nullable UUID playerId, @Nullable String playerName, @Nullable UUID entityId,
        @Nullable ResourceKey<Level> dimension, @Nullable BlockPos position) {

    public ItemTrackingLocation(ItemTrackingLocationKind kind, String description, int slot,
            @Nullable UUID playerId, @Nullable String playerName, @Nullable UUID entityId,
            @Nullable ResourceKey<Level> dimension, @Nullable BlockPos position) {
        this.kind = kind;
        this.description = description;
        this.slot = slot;
        this.playerId = playerId;
        this.playerName = playerName;
        this.entityId = entityId;
        this.dimension = dimension;
        // Stores the result of m_7949_() rather than the passed object, and a null position stays
        // null, as for ender chest, backpack, vest and vault locations.
        this.position = position == null ? null : position.m_7949_();
    }

    @Override
    @Nullable
    public UUID playerId() {
        return this.playerId;
    }

    @Override
    @Nullable
    public String playerName() {
        return this.playerName;
    }

    @Override
    @Nullable
    public UUID entityId() {
        return this.entityId;
    }

    @Override
    @Nullable
    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    @Override
    @Nullable
    public BlockPos position() {
        return this.position;
    }
}
