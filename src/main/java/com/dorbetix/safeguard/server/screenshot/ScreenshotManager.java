package com.dorbetix.safeguard.server.screenshot;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.event.SuspiciousScreenshotEvent;
import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotChunkMessage;
import com.dorbetix.safeguard.network.message.play.S2CScreenshotRequestMessage;
import com.dorbetix.safeguard.permission.Permissions;
import com.dorbetix.safeguard.server.screenshot.analysis.ScreenshotAnalysis;
import com.dorbetix.safeguard.server.screenshot.analysis.ScreenshotAnalyzer;
import com.dorbetix.safeguard.server.screenshot.analysis.ScreenshotOverlayUtil;
import com.dorbetix.safeguard.server.screenshot.request.PendingScreenshot;
import com.dorbetix.safeguard.server.screenshot.request.ScreenshotRequest;
import com.dorbetix.safeguard.server.screenshot.storage.FileScreenshotStorage;
import com.dorbetix.safeguard.server.screenshot.storage.ScreenshotStorage;
import com.dorbetix.safeguard.util.SafeguardMessages;
import com.dorbetix.safeguard.world.action.ScreenshotAction;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ScreenshotManager {

    private static final int MAX_SCREENSHOT_SIZE = 5 * 1024 * 1024;
    private static final long REQUEST_TIMEOUT_MILLIS = 60_000L;

    private final ScreenshotStorage storage = new FileScreenshotStorage();
    private final ScreenshotViewerService viewerService = new ScreenshotViewerService();
    private final ScreenshotAnalyzer analyzer = new ScreenshotAnalyzer();
    private final ScreenshotOverlayUtil images = new ScreenshotOverlayUtil();
    private final ScreenshotConsentManager consentManager;

    private final Map<UUID, ScreenshotRequest> requests = new HashMap<>();
    private final Map<UUID, PendingScreenshot> pendingScreenshots = new HashMap<>();
    private final Map<UUID, Boolean> autoRequests = new HashMap<>();

    private final Queue<UUID> autoScreenshotQueue = new ArrayDeque<>();

    private long lastAutoScreenshotBatch = 0L;
    private long lastAutoScreenshotRequest = 0L;

    private final ExecutorService screenshotProcessor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Safeguard-ScreenshotProcessor");

        thread.setDaemon(true);

        return thread;
    });

    public ScreenshotManager(ScreenshotConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    public boolean createRequest(@Nullable ServerPlayer requester, ServerPlayer target) {
        if (!isEnabled() || !consentManager.hasConsent(target)) {
            return false;
        }

        UUID requestId = UUID.randomUUID();

        UUID requesterUuid = requester != null ? requester.m_142081_() : Util.f_137441_;
        String requesterName = requester != null ? requester.m_36316_().getName() : "Console";

        requests.put(
                requestId,
                new ScreenshotRequest(
                        requestId,
                        requesterUuid,
                        target.m_142081_(),
                        System.currentTimeMillis()
                )
        );

        NetworkChannel.PLAY.getSimpleChannel().send(
                PacketDistributor.PLAYER.with(() -> target),
                new S2CScreenshotRequestMessage(requestId, requesterName)
        );

        return true;
    }

    public void handleChunk(
            ServerPlayer target,
            UUID requestId,
            int index,
            int totalChunks,
            int totalSize,
            byte[] chunkData
    ) {
        if (!isEnabled()) {
            cancelRequest(requestId);
            return;
        }

        ScreenshotRequest request = requests.get(requestId);

        if (request == null) {
            return;
        }

        if (!request.targetUuid().equals(target.m_142081_())) {
            return;
        }

        if (System.currentTimeMillis() - request.createdAt() > REQUEST_TIMEOUT_MILLIS) {
            cancelRequest(requestId);
            return;
        }

        if (totalSize <= 0 || totalSize > MAX_SCREENSHOT_SIZE) {
            cancelRequest(requestId);
            return;
        }

        // At most 512 chunks per screenshot
        if (
                totalChunks <= 0
                        || totalChunks > 512
        ) {
            cancelRequest(requestId);
            return;
        }

        if (
                index < 0
                        || index >= totalChunks
        ) {
            return;
        }

        if (
                chunkData == null
                        || chunkData.length == 0
                        || chunkData.length > C2SScreenshotChunkMessage.MAX_CHUNK_SIZE
        ) {
            return;
        }

        PendingScreenshot pending = pendingScreenshots.computeIfAbsent(
                requestId,
                ignored -> new PendingScreenshot(totalSize, totalChunks)
        );

        if (!pending.matches(totalSize, totalChunks)) {
            cancelRequest(requestId);
            return;
        }

        if (!pending.addChunk(index, chunkData)) {
            cancelRequest(requestId);
            return;
        }

        if (pending.hasAllChunks() && !pending.isComplete()) {
            cancelRequest(requestId);
            return;
        }

        if (pending.isComplete()) {
            requests.remove(requestId);
            pendingScreenshots.remove(requestId);

            byte[] pngData = pending.build();
            saveScreenshot(target, request, pngData);
        }
    }

    private void cancelRequest(UUID requestId) {
        requests.remove(requestId);
        pendingScreenshots.remove(requestId);
        autoRequests.remove(requestId);
    }

    private void saveScreenshot(ServerPlayer target, ScreenshotRequest request, byte[] pngData) {
        MinecraftServer server = target.m_20194_();

        if (server == null) {
            return;
        }

        String targetName = target.m_36316_().getName();
        String targetUuid = target.m_142081_().toString();
        UUID requesterUuid = request.requesterUuid();
        boolean autoRequest = Boolean.TRUE.equals(autoRequests.remove(request.requestId()));
        int reviewThreshold = ServerConfig.SCREENSHOT_REVIEW_SCORE_THRESHOLD.get();

        screenshotProcessor.execute(() -> {
            try {
                ScreenshotAnalysis analysis = analyzer.analyze(pngData, reviewThreshold);

                if (autoRequest && !analysis.requiresReview() && !analysis.analysisLimited()) {
                    return;
                }

                byte[] processedPng = images.resizeKeepAspect(pngData, 1920, 1080);

                processedPng = images.addInfoOverlay(
                        processedPng,
                        targetName,
                        targetUuid
                );

                Path file = storage.save(
                        targetName,
                        processedPng
                );

                try {
                    analysis.writeBeside(file);
                } catch (IOException error) {
                    Safeguard.LOGGER.error("Could not save screenshot analysis for {}", file, error);
                }

                server.execute(() -> finishScreenshotSave(server, target, requesterUuid, targetName, file, analysis, autoRequest));
            } catch (Exception e) {
                server.execute(() -> notifyScreenshotFailure(server, requesterUuid, e));

                e.printStackTrace();
            }
        });
    }

    private void finishScreenshotSave(MinecraftServer server, ServerPlayer target, UUID requesterUuid, String targetName, Path file, ScreenshotAnalysis analysis, boolean autoRequest) {
        ServerPlayer requester = server.m_6846_().m_11259_(requesterUuid);
        ServerPlayer onlineTarget = server.m_6846_().m_11259_(target.m_142081_());

        if (analysis.requiresReview()) {
            String origin = autoRequest
                    ? "Automatic screenshot"
                    : "Manual screenshot by " + (requester == null ? "Console" : requester.m_36316_().getName());
            String reason = origin + "; " + analysis.summary();

            Safeguard.LOGGER.info("Screenshot flagged for review for {}: {}", targetName, reason);

            if (onlineTarget != null) {
                MinecraftForge.EVENT_BUS.post(new SuspiciousScreenshotEvent(onlineTarget, file, reason, analysis));
            }

            if (!autoRequest && requester != null && Safeguard.getInstance().getCommands().canUse(requester.m_20203_(), Permissions.SCREENSHOT)) {
                requester.m_6352_(
                        SafeguardMessages.info("message.safeguard.screenshot.suspicious_detected", targetName)
                                .m_130946_(" " + analysis.summary()),
                        requester.m_142081_()
                );
            }
        }

        if (requester != null && Safeguard.getInstance().getCommands().canUse(requester.m_20203_(), Permissions.SCREENSHOT)) {
            requester.m_6352_(
                    SafeguardMessages.success("message.safeguard.screenshot.saved", targetName),
                    requester.m_142081_()
            );
        }
    }

    private void notifyScreenshotFailure(MinecraftServer server, UUID requesterUuid, Exception exception) {
        ServerPlayer requester = server.m_6846_().m_11259_(requesterUuid);

        if (requester != null && Safeguard.getInstance().getCommands().canUse(requester.m_20203_(), Permissions.SCREENSHOT)) {
            requester.m_6352_(
                    SafeguardMessages.error("message.safeguard.screenshot.save_failed", exception.getMessage()),
                    requester.m_142081_()
            );
        }
    }

    public void openScreenshotViewer(ServerPlayer viewer, String playerName, int screenshotIndex) {
        if (!Safeguard.getInstance().getCommands().canUse(viewer.m_20203_(), Permissions.SCREENSHOT)) {
            return;
        }

        if (!isValidPlayerName(playerName)) {
            return;
        }

        try {
            List<Path> screenshots = storage.findByPlayer(playerName);

            if (screenshots.isEmpty()) {
                viewer.m_6352_(
                        SafeguardMessages.error(
                                "message.safeguard.screenshot.none_found",
                                playerName
                        ),
                        viewer.m_142081_()
                );
                return;
            }

            screenshotIndex = clampIndex(
                    screenshotIndex,
                    screenshots.size()
            );

            Path screenshot = screenshots.get(screenshotIndex);

            if (!Files.exists(screenshot)) {
                viewer.m_6352_(
                        SafeguardMessages.error(
                                "message.safeguard.screenshot.no_longer_exists",
                                playerName
                        ),
                        viewer.m_142081_()
                );
                return;
            }

            this.viewerService.open(
                    viewer,
                    playerName,
                    screenshot,
                    screenshotIndex,
                    screenshots.size()
            );
        } catch (Exception e) {
            viewer.m_6352_(
                    SafeguardMessages.error(
                            "message.safeguard.screenshot.open_failed",
                            e.getMessage()
                    ),
                    viewer.m_142081_()
            );

            e.printStackTrace();
        }
    }

    public void handleAction(ServerPlayer requester, String playerName, ScreenshotAction action, int index) {
        if (!Safeguard.getInstance().getCommands().canUse(requester.m_20203_(), Permissions.SCREENSHOT)) {
            return;
        }

        if (!isValidPlayerName(playerName)) {
            return;
        }

        try {
            List<Path> screenshots = storage.findByPlayer(playerName);

            if (screenshots.isEmpty()) {
                requester.m_6352_(
                        SafeguardMessages.error(
                                "message.safeguard.screenshot.not_found",
                                playerName
                        ),
                        requester.m_142081_()
                );
                return;
            }

            index = clampIndex(index, screenshots.size());

            Path screenshot = screenshots.get(index);

            if (!Files.exists(screenshot)) {
                requester.m_6352_(
                        SafeguardMessages.error(
                                "message.safeguard.screenshot.not_found",
                                playerName
                        ),
                        requester.m_142081_()
                );
                return;
            }

            if (action == ScreenshotAction.DELETE) {
                storage.delete(screenshot);

                requester.m_6352_(
                        SafeguardMessages.success(
                                "message.safeguard.screenshot.deleted",
                                index + 1,
                                screenshots.size(),
                                playerName
                        ),
                        requester.m_142081_()
                );

                openNextScreenshotAfterAction(requester, playerName, index);
                return;
            }

            if (action == ScreenshotAction.SAVE) {
                storage.moveToSaved(
                        screenshot,
                        requester.m_36316_().getName()
                );

                requester.m_6352_(
                        SafeguardMessages.success(
                                "message.safeguard.screenshot.saved_index",
                                index + 1,
                                screenshots.size(),
                                playerName
                        ),
                        requester.m_142081_()
                );

                openNextScreenshotAfterAction(requester, playerName, index);
            }
        } catch (Exception e) {
            requester.m_6352_(
                    SafeguardMessages.error(
                            "message.safeguard.screenshot.action_failed",
                            e.getMessage()
                    ),
                    requester.m_142081_()
            );

            e.printStackTrace();
        }
    }

    private void openNextScreenshotAfterAction(ServerPlayer requester, String playerName, int oldIndex) {
        try {
            List<Path> remainingScreenshots = storage.findByPlayer(playerName);

            if (remainingScreenshots.isEmpty()) {
                return;
            }

            int nextIndex = clampIndex(
                    oldIndex,
                    remainingScreenshots.size()
            );

            openScreenshotViewer(
                    requester,
                    playerName,
                    nextIndex
            );
        } catch (Exception e) {
            requester.m_6352_(
                    SafeguardMessages.error(
                            "message.safeguard.screenshot.next_failed",
                            e.getMessage()
                    ),
                    requester.m_142081_()
            );

            e.printStackTrace();
        }
    }

    public List<Path> getScreenshots(String playerName) throws IOException {
        return storage.findByPlayer(playerName);
    }

    public Path getLatestScreenshot(String playerName) {
        try {
            return storage.getLatest(playerName);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public List<String> getScreenshotPlayerNames() {
        return storage.findPlayerNames();
    }

    public void tickAutoScreenshots() {
        if (!isEnabled()) {
            autoScreenshotQueue.clear();
            return;
        }

        expireRequests(System.currentTimeMillis());

        if (!ServerConfig.AUTO_SCREENSHOT_ENABLED.get()) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        if (server == null) {
            return;
        }

        long now = System.currentTimeMillis();

        long batchIntervalMillis = ServerConfig.AUTO_SCREENSHOT_INTERVAL_SECONDS.get() * 1000L;

        if (now - lastAutoScreenshotBatch >= batchIntervalMillis) {
            lastAutoScreenshotBatch = now;
            autoScreenshotQueue.clear();

            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                autoScreenshotQueue.add(player.m_142081_());
            }
        }

        if (autoScreenshotQueue.isEmpty()) {
            return;
        }

        long playerDelayMillis = ServerConfig.AUTO_SCREENSHOT_DELAY_BETWEEN_PLAYERS_SECONDS.get() * 1000L;

        if (now - lastAutoScreenshotRequest < playerDelayMillis) {
            return;
        }

        lastAutoScreenshotRequest = now;

        UUID playerUuid = autoScreenshotQueue.poll();

        if (playerUuid == null) {
            return;
        }

        ServerPlayer target = server.m_6846_().m_11259_(playerUuid);

        if (target == null) {
            return;
        }

        createAutoRequest(target);
    }

    private void expireRequests(long now) {
        List<UUID> expired = requests.values().stream()
                .filter(request -> now - request.createdAt() > REQUEST_TIMEOUT_MILLIS)
                .map(ScreenshotRequest::requestId)
                .toList();

        expired.forEach(this::cancelRequest);
    }

    public void createAutoRequest(ServerPlayer target) {
        if (!isEnabled() || !consentManager.hasConsent(target)) {
            return;
        }

        UUID requestId = UUID.randomUUID();

        requests.put(
                requestId,
                new ScreenshotRequest(
                        requestId,
                        Util.f_137441_,
                        target.m_142081_(),
                        System.currentTimeMillis()
                )
        );

        autoRequests.put(requestId, true);

        NetworkChannel.PLAY.getSimpleChannel().send(
                PacketDistributor.PLAYER.with(() -> target),
                new S2CScreenshotRequestMessage(requestId, "Auto Check")
        );
    }

    private boolean isEnabled() {
        return Safeguard.isEnabled() && ServerConfig.SCREENSHOT_CHECKING_ENABLED.get();
    }

    private int clampIndex(int index, int size) {
        if (index < 0) {
            return 0;
        }

        if (index >= size) {
            return size - 1;
        }

        return index;
    }

    private boolean isValidPlayerName(String playerName) {
        return playerName != null && playerName.matches("[A-Za-z0-9_]{1,16}");
    }
}
