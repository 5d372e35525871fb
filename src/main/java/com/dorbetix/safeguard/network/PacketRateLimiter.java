/*
 * A fixed-window rate limiter keyed by player UUID and an action key: each key allows up to
 * maxPackets calls in a window that starts at its first call, and clear drops all of a player's
 * windows.
 */
package com.dorbetix.safeguard.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PacketRateLimiter
{
	private final Map<UUID, Map<String, Window>> windows = new HashMap<>();

	public boolean allow(ServerPlayer player, String key, int maxPackets, long windowMillis)
	{
		long now = System.currentTimeMillis();
		Map<String, Window> playerWindows = this.windows.computeIfAbsent(player.m_142081_(), ignored -> new HashMap<>());
		Window window = playerWindows.get(key);

		// Start a fresh window when none exists or the current one has elapsed
		if (window == null || (now - window.startedAt()) >= windowMillis)
		{
			playerWindows.put(key, new Window(now, 1));
			return true;
		}

		// Example with maxPackets 5: calls one to five pass, and a sixth call before windowMillis
		// elapses is refused without being counted.
		if (window.count() >= maxPackets)
		{
			return false;
		}

		playerWindows.put(key, new Window(window.startedAt(), window.count() + 1));
		return true;
	}

	public void clear(UUID playerId)
	{
		this.windows.remove(playerId);
	}

	private record Window(long startedAt, int count)
	{
	}
}
