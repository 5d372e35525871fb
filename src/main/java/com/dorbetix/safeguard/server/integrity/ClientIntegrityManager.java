/*
 * Sends random challenges to connected players and tracks which challenges are outstanding, when
 * each player is next due, and the mod lists clients have reported. A join sends an immediate
 * challenge. After that, every twentieth END-phase tick re-challenges players whose due time has
 * passed and sends the verification-failed message to any player whose challenge has expired.
 * getChallenge, removeChallenge and scheduleNextCheck let a reply handler look up, clear and
 * reschedule a player's challenge; while one is still pending, no new challenge is sent.
 * Per-player state is held in plain maps keyed by UUID, except reported inventories, which are
 * keyed by lowercased name.
 */
package com.dorbetix.safeguard.server.integrity;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.client.ClientModScanner;
import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.S2CIntegrityChallengeMessage;
import com.dorbetix.safeguard.util.ClientIntegrityUtil;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ClientIntegrityManager {

    private final SecureRandom random = new SecureRandom();
    /**
     * At most one outstanding challenge per player. While an entry exists, the tick sweep never
     * issues another challenge; it only checks for expiry.
     */
    private final Map<UUID, ChallengeData> pending = new HashMap<>();
    private static final int CHECK_INTERVAL_TICKS = 20;
    /**
     * Counts END-phase ticks since the last sweep. It is reset to 0 each time it reaches
     * CHECK_INTERVAL_TICKS.
     */
    private int checkTicks;
    /**
     * Epoch millis at which a player is next due. A missing entry reads as 0 in the sweep, meaning
     * the player is due at once.
     */
    private final Map<UUID, Long> nextCheck = new HashMap<>();
    /**
     * Keyed by lowercased name, so "Steve" and "steve" share one entry. Lists are stored as
     * immutable copies, so later changes to the caller's list do not show here.
     */
    private final Map<String, java.util.List<ClientModScanner.ClientModInfo>> reportedInventories = new HashMap<>();

    @SubscribeEvent
    public void handlePlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!Safeguard.isEnabled()) {
            return;
        }
        if (!ServerConfig.CLIENT_INTEGRITY_ENABLED.get()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Bypassed players get neither a challenge nor a schedule entry.
        if (ClientIntegrityUtil.shouldBypass(player.m_142081_())) {
            return;
        }
        sendChallenge(player);
        // With RECHECK_INTERVAL_SECONDS at 300, the next challenge is due 300000 ms after this
        // join.
        nextCheck.put(player.m_142081_(), System.currentTimeMillis() + recheckIntervalMillis());
    }

    /**
     * Runs whatever the enabled state, so a reconnecting player starts with no pending challenge
     * and no schedule.
     */
    @SubscribeEvent
    public void handlePlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        pending.remove(event.getEntity().m_142081_());
        nextCheck.remove(event.getEntity().m_142081_());
    }

    @SubscribeEvent
    public void handleServerTick(TickEvent.ServerTickEvent event) {
        // Dropping all state while disabled means that, after re-enabling, every online
        // non-bypassed player has no schedule entry and is challenged on the first sweep. The
        // clearing runs on both tick phases.
        if (!ServerConfig.CLIENT_INTEGRITY_ENABLED.get() || !Safeguard.isEnabled()) {
            pending.clear();
            nextCheck.clear();
            return;
        }
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Pre-increment: the counter reaches 20 on the twentieth END tick, so a sweep runs about
        // once per second at the standard 20 ticks per second.
        if (++checkTicks < CHECK_INTERVAL_TICKS) {
            return;
        }
        checkTicks = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        long now = System.currentTimeMillis();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID uuid = player.m_142081_();
            if (ClientIntegrityUtil.shouldBypass(uuid)) {
                pending.remove(uuid);
                nextCheck.remove(uuid);
                continue;
            }
            // A player with a pending challenge is left to the expiry pass below rather than being
            // challenged again.
            if (pending.containsKey(uuid)) {
                continue;
            }
            long nextTime = nextCheck.getOrDefault(uuid, 0L);
            // For example, with nextTime 1000, a sweep at now 999 waits and a sweep at now 1000
            // sends a challenge.
            if (now >= nextTime) {
                sendChallenge(player);
                nextCheck.put(uuid, now + recheckIntervalMillis());
            }
        }

        // Expired UUIDs are collected first and removed afterwards, because removing from pending
        // while iterating its entry set would throw ConcurrentModificationException.
        java.util.List<UUID> expired = new java.util.ArrayList<>();
        for (Map.Entry<UUID, ChallengeData> entry : pending.entrySet()) {
            UUID uuid = entry.getKey();
            ChallengeData data = entry.getValue();
            if (now >= data.expireTime()) {
                expired.add(uuid);
            }
        }

        for (UUID uuid : expired) {
            pending.remove(uuid);
            // The schedule entry is removed too, so a player still listed on the next sweep is
            // challenged immediately. A null lookup means the player is already gone, and nothing
            // is sent.
            nextCheck.remove(uuid);
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (player != null) {
                player.f_8906_.m_9942_(
                        new TranslatableComponent("disconnect.safeguard.verification_failed").m_130940_(ChatFormatting.RED));
            }
        }
    }

    /**
     * 32 random bytes Base64-encode to a 44-character string. With VERIFY_TIMEOUT_SECONDS at 30,
     * the challenge expires 30000 ms from now. Any earlier pending challenge for the player is
     * replaced.
     */
    private void sendChallenge(ServerPlayer player) {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String nonce = Base64.getEncoder().encodeToString(bytes);
        long expireTime =
                System.currentTimeMillis() + ServerConfig.VERIFY_TIMEOUT_SECONDS.get() * 1000L;
        pending.put(player.m_142081_(), new ChallengeData(nonce, expireTime));

        NetworkChannel.PLAY.getSimpleChannel().send(PacketDistributor.PLAYER.with(() -> player),
                new S2CIntegrityChallengeMessage(nonce));
    }

    /**
     * Returns null when the player has no outstanding challenge.
     */
    public ChallengeData getChallenge(UUID uuid) {
        return pending.get(uuid);
    }

    public void removeChallenge(UUID uuid) {
        pending.remove(uuid);
    }

    public void scheduleNextCheck(UUID uuid) {
        nextCheck.put(uuid, System.currentTimeMillis() + recheckIntervalMillis());
    }

    public void recordReportedInventory(String playerName,
            java.util.List<ClientModScanner.ClientModInfo> entries) {
        reportedInventories.put(playerName.toLowerCase(java.util.Locale.ROOT),
                java.util.List.copyOf(entries));
    }

    public java.util.List<ClientModScanner.ClientModInfo> getReportedInventory(String playerName) {
        return reportedInventories.get(playerName.toLowerCase(java.util.Locale.ROOT));
    }

    public void clearReportedInventories() {
        reportedInventories.clear();
    }

    private long recheckIntervalMillis() {
        return ServerConfig.RECHECK_INTERVAL_SECONDS.get() * 1000L;
    }

    public static record ChallengeData(String nonce, long expireTime) {}
}
