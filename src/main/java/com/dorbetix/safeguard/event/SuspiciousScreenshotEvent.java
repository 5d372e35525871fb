/*
 * Forge bus event describing a screenshot flagged for a player: the file path, a reason text and,
 * when one exists, the analysis result. Listeners must handle a null analysis.
 */
package com.dorbetix.safeguard.event;

import com.dorbetix.safeguard.server.screenshot.analysis.ScreenshotAnalysis;

import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class SuspiciousScreenshotEvent extends Event {

    private final ServerPlayer player;
    private final Path screenshotFile;
    private final String reason;
    /**
     * Null whenever the three-argument constructor was used.
     */
    @Nullable
    private final ScreenshotAnalysis analysis;

    public SuspiciousScreenshotEvent(ServerPlayer player, Path screenshotFile, String reason) {
        // For cases without an analysis: it delegates with null, so getAnalysis returns null for
        // such events.
        this(player, screenshotFile, reason, null);
    }

    public SuspiciousScreenshotEvent(ServerPlayer player, Path screenshotFile, String reason, @Nullable ScreenshotAnalysis analysis) {
        this.player = player;
        this.screenshotFile = screenshotFile;
        this.reason = reason;
        this.analysis = analysis;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Path getScreenshotFile() {
        return screenshotFile;
    }

    public String getReason() {
        return reason;
    }

    @Nullable
    public ScreenshotAnalysis getAnalysis() {
        return analysis;
    }
}
