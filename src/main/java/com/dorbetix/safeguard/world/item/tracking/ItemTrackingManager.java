/*
 * Keeps an in-memory index of where each tracked item stack has been seen, grouped by scope, and
 * raises duplication events when one tracking id shows up on several live stacks. Callers build
 * Observation objects with observe, then hand a whole scope's list to replaceScope or drop the
 * scope with clearScope; both only queue the affected ids in pendingEvaluations.
 * flushPendingAlerts later recomputes each queued id's State from byId and posts
 * ItemDuplicationDetectedEvent once per id until that id stops being a duplicate. byScope and byId
 * hold the same Sighting objects keyed two ways and are changed together under the instance lock.
 */
package com.dorbetix.safeguard.world.item.tracking;

import com.dorbetix.safeguard.event.ItemDuplicationDetectedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public class ItemTrackingManager {
    /**
     * Scope name to the sightings last reported for it, kept in the order of the observation list;
     * matchesExistingScope relies on that order.
     */
    private final Map<String, List<Sighting>> byScope = new HashMap<>();
    /**
     * Tracking id to its sightings keyed by scope + '#' + slot, so a second sighting with the same
     * scope and slot replaces the first.
     */
    private final Map<UUID, Map<String, Sighting>> byId = new HashMap<>();
    /**
     * Ids whose duplication event has been posted and not yet cleared; this stops the event from
     * being posted again on every flush.
     */
    private final Set<UUID> activeAlerts = new HashSet<>();
    /**
     * Ids touched since the last flush, waiting for evaluate.
     */
    private final Set<UUID> pendingEvaluations = new HashSet<>();

    public Observation observe(ItemStack stack, ItemTrackingLocation location, Supplier<ItemStack> currentStack) {
        // Read before ensureTracked so that newlyAssigned is true only when the stack had no data
        // yet.
        ItemTrackingData existing = ItemTracking.getData(stack);
        ItemTrackingData data = ItemTracking.ensureTracked(stack);
        return new Observation(stack, data, location, currentStack, existing == null);
    }

    public synchronized void replaceScope(MinecraftServer server, String scope,
            List<Observation> observations) {
        // When the scope holds the same stacks, data and locations in the same order, the existing
        // sightings are kept (with their locations refreshed) and the index is not rebuilt.
        if (matchesExistingScope(scope, observations)) {
            // Counts may have changed in place, so the unchanged stacks are still compared with their issued counts.
            observations.forEach(observation -> pendingEvaluations.add(observation.data.id()));
            return;
        }

        Set<UUID> affected = new HashSet<>();
        // Ids from the old list are queued too, so an id that left this scope is re-evaluated and
        // its alert can clear.
        removeScopeInternal(scope, affected);

        if (!observations.isEmpty()) {
            List<Sighting> sightings = new ArrayList<>(observations.size());
            for (Observation observation : observations) {
                Sighting sighting = new Sighting(observation.stack, observation.data, observation.location,
                        observation.currentStack);
                sightings.add(sighting);
                affected.add(observation.data.id());
                // For scope "chest" and slot 3 the key is "chest#3"; removeScopeInternal must
                // build the same key to remove the entry.
                byId.computeIfAbsent(observation.data.id(), unused -> new LinkedHashMap<>()).put(scope + '#' + observation
                        .location.slot(), sighting);
            }
            // Scopes with no observations are not stored, so byScope never maps a scope to an
            // empty list.
            byScope.put(scope, sightings);
        }

        pendingEvaluations.addAll(affected);
    }

    private boolean matchesExistingScope(String scope, List<Observation> observations) {
        List<Sighting> existing = byScope.get(scope);
        // Comparison is by list position, so the same stacks in a different order count as a
        // change.
        if (existing == null || existing.size() != observations.size()) return false;

        for (int i = 0; i < existing.size(); i++) {
            Sighting sighting = existing.get(i);
            Observation observation = observations.get(i);
            // Stacks are compared by identity, data by equals and locations field by field; any
            // difference forces a rebuild.
            if (sighting.stack != observation.stack || !sighting.data.equals(observation.data) || !sameIndexedLocation(
                    sighting.location, observation.location)) return false;
            // The sighting keeps the newest location object; its byId key is unaffected because
            // the slot already matched.
            sighting.location = observation.location;
        }
        return true;
    }

    private boolean sameIndexedLocation(ItemTrackingLocation first, ItemTrackingLocation second) {
        // Kind is compared with ==, description with equals, slot numerically, and the player,
        // entity and dimension fields with Objects.equals so that nulls match each other.
        return first.kind() == second.kind() && first.description().equals(second.description()) && first.slot() ==
                second.slot() && Objects.equals(first.playerId(), second.playerId()) && Objects.equals(first
                .playerName(), second.playerName()) && Objects.equals(first.entityId(), second.entityId()) && Objects
                .equals(first.dimension(), second.dimension());
    }

    public synchronized void clearScope(MinecraftServer server, String scope) {
        Set<UUID> affected = new HashSet<>();
        removeScopeInternal(scope, affected);
        pendingEvaluations.addAll(affected);
    }

    public synchronized void flushPendingAlerts(MinecraftServer server) {
        if (pendingEvaluations.isEmpty()) return;
        // The queue is copied and cleared first, so each queued id is evaluated once per flush.
        Set<UUID> affected = new HashSet<>(pendingEvaluations);
        pendingEvaluations.clear();
        evaluate(server, affected);
    }

    public synchronized List<TrackedItemSnapshot> getSightings(UUID trackingId) {
        // Snapshots are built even when the id is not a duplicate; an id with no indexed sightings
        // gives an empty list.
        State state = state(trackingId, true);
        return state == null ? List.of() : state.snapshots;
    }

    public synchronized boolean isDuplicate(UUID trackingId) {
        // Computed fresh from the current sightings rather than from activeAlerts, so it can
        // differ from the last posted alert until the next flush.
        State state = state(trackingId, false);
        return state != null && state.duplicate;
    }

    public synchronized int getFoundCount(UUID trackingId) {
        State state = state(trackingId, false);
        return state == null ? 0 : state.foundCount;
    }

    public synchronized int getAllowedCount(UUID trackingId) {
        State state = state(trackingId, false);
        return state == null ? 0 : state.allowedCount;
    }

    /**
     * @deprecated Use {@link #getFoundCount(UUID)}.
     */
    @Deprecated
    public synchronized int getObservedCount(UUID trackingId) {
        return getFoundCount(trackingId);
    }

    /**
     * @deprecated Use {@link #getAllowedCount(UUID)}.
     */
    @Deprecated
    public synchronized int getPermittedCount(UUID trackingId) {
        return getAllowedCount(trackingId);
    }

    /**
     * Drops all state without posting any event; ids that had alerts will alert again if found
     * duplicated later.
     */
    public synchronized void clearAll() {
        byScope.clear();
        byId.clear();
        activeAlerts.clear();
        pendingEvaluations.clear();
    }

    private void removeScopeInternal(String scope, Set<UUID> affected) {
        List<Sighting> old = byScope.remove(scope);
        if (old == null) return;
        for (Sighting sighting : old) {
            UUID id = sighting.data.id();
            affected.add(id);
            Map<String, Sighting> sightings = byId.get(id);
            // Skips ids whose index entry is already gone.
            if (sightings == null) continue;
            sightings.remove(scope + '#' + sighting.location.slot());
            // Emptied inner maps are removed so state() returns null for ids with no sightings
            // left.
            if (sightings.isEmpty()) byId.remove(id);
        }
    }

    private void evaluate(MinecraftServer server, Set<UUID> affected) {
        for (UUID id : affected) {
            State state = state(id, false);
            // Ids that are gone or no longer duplicated lose their alert, letting a later
            // duplication post a fresh event.
            if (state == null || !state.duplicate) {
                activeAlerts.remove(id);
                continue;
            }

            // add returns false while the alert is already active, so the event is posted only
            // when the id becomes a duplicate.
            if (activeAlerts.add(id))
                MinecraftForge.EVENT_BUS.post(new ItemDuplicationDetectedEvent(server, id, state.foundCount, state
                        .allowedCount, state.snapshots));
        }
    }

    /**
     * Derives the counts from the live sightings on each call; nothing is cached between calls.
     */
    private State state(UUID id, boolean includeSnapshots) {
        Map<String, Sighting> indexed = byId.get(id);
        if (indexed == null || indexed.isEmpty()) return null;

        Set<ItemStack> physicalStacks = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Sighting> uniqueSightings = new ArrayList<>();
        Set<Object> itemTypes = new HashSet<>();
        int found = 0;
        int allowed = 0;

        for (Sighting sighting : indexed.values()) {
            // A sighting counts only if its supplier still returns the very same stack object,
            // that stack does not report m_41619_, and the stack was not already counted through
            // another scope or slot.
            if (sighting.currentStack.get() != sighting.stack || sighting.stack.m_41619_() || !physicalStacks.add(sighting
                    .stack)) continue;

            // found sums the counts of distinct stacks, while allowed is the largest issuedCount
            // among them; two stacks of 32 with issuedCount 32 give found 64 and allowed 32.
            found += sighting.count();
            allowed = Math.max(allowed, sighting.data.issuedCount());
            itemTypes.add(sighting.stack.m_41720_());
            uniqueSightings.add(sighting);
        }

        // Needs at least two distinct live stacks plus either a total above allowed or more than
        // one m_41720_ value; the 64-over-32 example above is a duplicate, while a single stack of
        // 64 never is.
        boolean duplicate = physicalStacks.size() > 1 && (found > allowed || itemTypes.size() > 1);
        // Skips building snapshots when the caller does not need them.
        if (!duplicate && !includeSnapshots) return new State(found, allowed, List.of(), false);

        List<TrackedItemSnapshot> snapshots = new ArrayList<>(uniqueSightings.size());
        for (Sighting sighting : uniqueSightings)
            snapshots.add(new TrackedItemSnapshot(id, Registry.f_122827_.m_7981_(sighting.stack.m_41720_()), sighting
                    .stack.m_41786_().getString(), sighting.count(), sighting.data.issuedCount(), sighting
                    .location));
        return new State(found, allowed, List.copyOf(snapshots), duplicate);
    }

    /**
     * Carries a stack and its tracking data from observe to replaceScope; the private constructor
     * means instances come only from observe.
     */
    public static class Observation {
        private final ItemStack stack;
        private final ItemTrackingData data;
        private final ItemTrackingLocation location;
        private final Supplier<ItemStack> currentStack;
        private final boolean newlyAssigned;

        private Observation(ItemStack stack, ItemTrackingData data, ItemTrackingLocation location,
                Supplier<ItemStack> currentStack, boolean newlyAssigned) {
            this.stack = stack;
            this.data = data;
            this.location = location;
            this.currentStack = currentStack;
            this.newlyAssigned = newlyAssigned;
        }

        /** True when this observation gave the physical stack its first Safeguard identity. */
        public boolean isNewlyAssigned() {
            return newlyAssigned;
        }
    }

    /**
     * Stored form of an Observation; location is not final so matchesExistingScope can refresh it.
     */
    private static class Sighting {
        private final ItemStack stack;
        private final ItemTrackingData data;
        private ItemTrackingLocation location;
        private final Supplier<ItemStack> currentStack;

        private Sighting(ItemStack stack, ItemTrackingData data, ItemTrackingLocation location,
                Supplier<ItemStack> currentStack) {
            this.stack = stack;
            this.data = data;
            this.location = location;
            this.currentStack = currentStack;
        }

        private int count() {
            return stack.m_41613_();
        }
    }

    /**
     * Result of state(); snapshots is empty when they were not requested and the id is not a
     * duplicate.
     */
    private record State(int foundCount, int allowedCount, List<TrackedItemSnapshot> snapshots, boolean duplicate) {
    }
}
