/*
 * Forge bus event reporting that a tracking id was found more often than allowed, with both counts
 * and a snapshot of each sighting. The sightings list is copied at construction, so listeners see
 * a fixed list.
 */
package com.dorbetix.safeguard.event;

import com.dorbetix.safeguard.world.item.tracking.TrackedItemSnapshot;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ItemDuplicationDetectedEvent extends Event {

    private final MinecraftServer server;
    private final UUID trackingId;
    /**
     * foundCount and allowedCount are stored as given; nothing here checks that foundCount exceeds
     * allowedCount or equals the number of sightings.
     */
    private final int foundCount;
    private final int allowedCount;
    private final List<TrackedItemSnapshot> sightings;

    public ItemDuplicationDetectedEvent(MinecraftServer server, UUID trackingId, int foundCount, int allowedCount,
                                        List<TrackedItemSnapshot> sightings) {
        this.server = server;
        this.trackingId = trackingId;
        this.foundCount = foundCount;
        this.allowedCount = allowedCount;
        // List.copyOf returns an unmodifiable list and throws NullPointerException for a null list
        // or a null entry; later edits to the caller's list are not seen.
        this.sightings = List.copyOf(sightings);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public UUID getTrackingId() {
        return trackingId;
    }

    public int getFoundCount() {
        return foundCount;
    }

    public int getAllowedCount() {
        return allowedCount;
    }

    public List<TrackedItemSnapshot> getSightings() {
        return sightings;
    }
}
