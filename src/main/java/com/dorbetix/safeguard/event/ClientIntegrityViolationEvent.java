/*
 * Forge bus event that carries a player together with the names of the mods and resource packs
 * found invalid. Both sets are copied when the event is built.
 */
package com.dorbetix.safeguard.event;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class ClientIntegrityViolationEvent extends Event {

    private final ServerPlayer player;
    private final Set<String> invalidMods;
    private final Set<String> invalidResourcePacks;

    public ClientIntegrityViolationEvent(ServerPlayer player, Set<String> invalidMods, Set<String> invalidResourcePacks) {
        this.player = player;
        // Set.copyOf gives unmodifiable snapshots, so later changes to the caller's sets never
        // reach listeners; a null set or a null element throws NullPointerException here.
        this.invalidMods = Set.copyOf(invalidMods);
        this.invalidResourcePacks = Set.copyOf(invalidResourcePacks);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Set<String> getInvalidMods() {
        return invalidMods;
    }

    public Set<String> getInvalidResourcePacks() {
        return invalidResourcePacks;
    }
}
