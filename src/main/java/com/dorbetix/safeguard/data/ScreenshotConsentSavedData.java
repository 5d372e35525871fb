/*
 * Keeps the set of player UUIDs that have accepted screenshot consent as world saved data, reached
 * through get. load rebuilds the set from the stored list and m_7176_ writes it back in sorted
 * order. accept calls m_77762_ only when a UUID is new, and hasAccepted is a plain membership
 * test.
 */
package com.dorbetix.safeguard.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class ScreenshotConsentSavedData extends SavedData {

    private static final String DATA_NAME = "safeguard_screenshot_consent";
    private static final String ACCEPTED_PLAYERS_TAG = "AcceptedPlayers";
    private static final String PLAYER_UUID_TAG = "UUID";

    private final Set<UUID> acceptedPlayers = new HashSet<>();

    /**
     * Passes load as the reader and the no-argument constructor as the factory, keyed by
     * DATA_NAME, so stored data is read through load and absent data starts as an empty set.
     */
    public static ScreenshotConsentSavedData get(MinecraftServer server) {
        return server.m_129783_()
                .m_8895_()
                .m_164861_(
                        ScreenshotConsentSavedData::load,
                        ScreenshotConsentSavedData::new,
                        DATA_NAME
                );
    }

    private static ScreenshotConsentSavedData load(CompoundTag tag) {
        ScreenshotConsentSavedData data = new ScreenshotConsentSavedData();
        // Entries that fail the PLAYER_UUID_TAG check below are skipped instead of failing the
        // load, and a UUID listed twice collapses to one entry in the set.
        ListTag players = tag.m_128437_(ACCEPTED_PLAYERS_TAG, 10);

        for (int i = 0; i < players.size(); i++) {
            CompoundTag playerTag = players.m_128728_(i);

            if (playerTag.m_128403_(PLAYER_UUID_TAG)) {
                data.acceptedPlayers.add(playerTag.m_128342_(PLAYER_UUID_TAG));
            }
        }

        return data;
    }

    public boolean hasAccepted(UUID playerId) {
        return acceptedPlayers.contains(playerId);
    }

    public void accept(UUID playerId) {
        // HashSet.add returns false for a UUID already present, so a repeated accept leaves
        // m_77762_ uncalled.
        if (acceptedPlayers.add(playerId)) {
            m_77762_();
        }
    }

    @Override
    @Nonnull
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag players = new ListTag();

        // Sorting makes the written order independent of HashSet iteration, so the same set always
        // produces the same list.
        acceptedPlayers.stream()
                .sorted()
                .forEach(playerId -> {
                    CompoundTag playerTag = new CompoundTag();
                    playerTag.m_128362_(PLAYER_UUID_TAG, playerId);
                    players.add(playerTag);
                });

        tag.m_128365_(ACCEPTED_PLAYERS_TAG, players);
        return tag;
    }
}
