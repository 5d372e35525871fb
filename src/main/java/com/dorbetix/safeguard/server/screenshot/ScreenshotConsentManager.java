package com.dorbetix.safeguard.server.screenshot;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.data.ScreenshotConsentSavedData;
import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.S2CScreenshotConsentRequestMessage;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ScreenshotConsentManager {
    private static final long RESPONSE_TIMEOUT_MILLIS = 2 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final Map<UUID, PendingConsent> pendingConsent = new HashMap<>();

    public void requestConsent(ServerPlayer player) {
        if (!Safeguard.isEnabled() || !ServerConfig.SCREENSHOT_CHECKING_ENABLED.get()
                || !ServerConfig.SCREENSHOT_CONSENT_REQUIRED.get()) {
            return;
        }

        MinecraftServer server = player.m_20194_();

        if (server == null || ScreenshotConsentSavedData.get(server).hasAccepted(player.m_142081_())) {
            pendingConsent.remove(player.m_142081_());
            return;
        }

        String nonce = createNonce();
        pendingConsent.put(player.m_142081_(), new PendingConsent(nonce, System.currentTimeMillis() + RESPONSE_TIMEOUT_MILLIS));

        NetworkChannel.PLAY.getSimpleChannel().send(
                PacketDistributor.PLAYER.with(() -> player),
                new S2CScreenshotConsentRequestMessage(nonce)
        );
    }

    public void accept(ServerPlayer player, String nonce) {
        PendingConsent pending = pendingConsent.get(player.m_142081_());

        if (pending == null || System.currentTimeMillis() >= pending.expiresAt() || !pending.nonce().equals(nonce)) {
            decline(player);
            return;
        }

        pendingConsent.remove(player.m_142081_());

        MinecraftServer server = player.m_20194_();

        if (server != null) {
            ScreenshotConsentSavedData.get(server).accept(player.m_142081_());
        }
    }

    public void decline(ServerPlayer player) {
        pendingConsent.remove(player.m_142081_());
        player.f_8906_.m_9942_(
                new TranslatableComponent("disconnect.safeguard.screenshot_consent_required")
                        .m_130940_(ChatFormatting.RED)
        );
    }

    public void handleLogout(UUID playerUuid) {
        pendingConsent.remove(playerUuid);
    }

    public boolean hasConsent(ServerPlayer player) {
        if (!ServerConfig.SCREENSHOT_CONSENT_REQUIRED.get()) {
            return true;
        }

        MinecraftServer server = player.m_20194_();

        return server != null && ScreenshotConsentSavedData.get(server).hasAccepted(player.m_142081_());
    }

    public void tick(TickEvent.ServerTickEvent event) {
        if (!Safeguard.isEnabled() || !ServerConfig.SCREENSHOT_CHECKING_ENABLED.get()
                || !ServerConfig.SCREENSHOT_CONSENT_REQUIRED.get()) {
            pendingConsent.clear();
            return;
        }

        if (event.phase != TickEvent.Phase.END || pendingConsent.isEmpty()) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        if (server == null) {
            return;
        }

        long now = System.currentTimeMillis();

        for (UUID playerUuid : new ArrayList<>(pendingConsent.keySet())) {
            PendingConsent pending = pendingConsent.get(playerUuid);

            if (pending == null || now < pending.expiresAt()) {
                continue;
            }

            pendingConsent.remove(playerUuid);
            ServerPlayer player = server.m_6846_().m_11259_(playerUuid);

            if (player != null) {
                player.f_8906_.m_9942_(
                        new TranslatableComponent("disconnect.safeguard.screenshot_consent_required")
                                .m_130940_(ChatFormatting.RED)
                );
            }
        }
    }

    private String createNonce() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    private record PendingConsent(String nonce, long expiresAt) {
    }
}
