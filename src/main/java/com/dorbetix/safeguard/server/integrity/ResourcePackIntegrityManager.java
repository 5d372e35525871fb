package com.dorbetix.safeguard.server.integrity;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.S2CResourcePackIntegrityRequestMessage;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Sends players a single-use random nonce for a resource-pack check and holds it until a reply
 * arrives or its deadline passes. requestCheck stores the nonce with its deadline and sends it.
 * verifyAndConsume removes the nonce and accepts the reply only if it was present, arrived before
 * the deadline and matches; otherwise it sends the failure message. tick applies the same failure
 * to nonces that are past their deadline. State is one map keyed by player UUID, cleared on logout
 * or whenever checking is switched off.
 */
public class ResourcePackIntegrityManager {

    private final SecureRandom random = new SecureRandom();
    /**
     * At most one nonce per player; a new request replaces the previous one.
     */
    private final Map<UUID, PendingNonce> pendingNonces = new HashMap<>();

    public void requestCheck(ServerPlayer player) {
        String nonce = createNonce();
        // Uses the same timeout setting as client integrity challenges. For example, 30 seconds
        // gives a deadline 30000 ms from now.
        long expiresAt = System.currentTimeMillis() + ServerConfig.VERIFY_TIMEOUT_SECONDS.get() * 1000L;
        pendingNonces.put(player.m_142081_(), new PendingNonce(nonce, expiresAt));

        NetworkChannel.PLAY.getSimpleChannel().send(PacketDistributor.PLAYER.with(() -> player),
                new S2CResourcePackIntegrityRequestMessage(nonce));
    }

    public boolean verifyAndConsume(ServerPlayer player, String clientNonce) {
        // The nonce is removed before the comparison, so each one works once: a second reply, even
        // a correct one, finds null and fails.
        PendingNonce pending = pendingNonces.remove(player.m_142081_());
        // The deadline is exclusive: with expiresAt 5000, a reply at 5000 fails. A null
        // clientNonce fails through equals rather than throwing.
        if (pending == null
                || System.currentTimeMillis() >= pending.expiresAt()
                || !pending.nonce().equals(clientNonce)) {
            player.f_8906_.m_9942_(
                    new TranslatableComponent("disconnect.safeguard.resource_pack_verification_failed")
                            .m_130940_(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    public void handleLogout(UUID playerId) {
        pendingNonces.remove(playerId);
    }

    public void tick(TickEvent.ServerTickEvent event) {
        // State is cleared on both phases while the mod or the check is off, so nothing expires
        // and fails players after re-enabling.
        if (!Safeguard.isEnabled() || !ServerConfig.isResourcePackCheckingEnabled()) {
            pendingNonces.clear();
            return;
        }
        if (event.phase != TickEvent.Phase.END || pendingNonces.isEmpty()) {
            return;
        }

        net.minecraft.server.MinecraftServer server =
                net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Iterating a copy of the key set lets entries be removed inside the loop.
        for (UUID playerId : new ArrayList<>(pendingNonces.keySet())) {
            PendingNonce pending = pendingNonces.get(playerId);
            // Uses the same boundary as verifyAndConsume: a nonce counts as expired once now
            // reaches expiresAt.
            if (pending == null || now < pending.expiresAt()) {
                continue;
            }
            pendingNonces.remove(playerId);
            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            if (player != null) {
                player.f_8906_.m_9942_(
                        new TranslatableComponent("disconnect.safeguard.resource_pack_verification_failed")
                                .m_130940_(ChatFormatting.RED));
            }
        }
    }

    /**
     * 32 random bytes become a 44-character Base64 string.
     */
    private String createNonce() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    private record PendingNonce(String nonce, long expiresAt) {}
}
