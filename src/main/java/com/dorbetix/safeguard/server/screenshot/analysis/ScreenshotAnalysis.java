/*
 * Holds the immutable result of one screenshot scan: source and analysis sizes, the total score,
 * the review threshold, per-pattern findings with their regions, and text matches. requiresReview
 * and summary read that state, and writeBeside serialises the whole record with Gson into the file
 * named by reportPath next to the PNG. The compact constructors copy every list, so later changes
 * to the caller's lists do not reach the record.
 */
package com.dorbetix.safeguard.server.screenshot.analysis;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

public record ScreenshotAnalysis(
        String analyzer,
        int sourceWidth,
        int sourceHeight,
        int analysisWidth,
        int analysisHeight,
        int score,
        int reviewThreshold,
        List<Finding> findings,
        List<TextMatch> textMatches,
        boolean analysisLimited,
        double elapsedMilliseconds
) {
    /**
     * List.copyOf rejects null lists and null elements, so callers must pass non-null lists; the
     * shorter constructor below supplies an empty text-match list.
     */
    public ScreenshotAnalysis {
        findings = List.copyOf(findings);
        textMatches = List.copyOf(textMatches);
    }

    public ScreenshotAnalysis(String analyzer, int sourceWidth, int sourceHeight,
                              int analysisWidth, int analysisHeight, int score,
                              int reviewThreshold, List<Finding> findings,
                              boolean analysisLimited, double elapsedMilliseconds) {
        this(analyzer, sourceWidth, sourceHeight, analysisWidth, analysisHeight, score,
                reviewThreshold, findings, List.of(), analysisLimited, elapsedMilliseconds);
    }

    /**
     * The comparison is inclusive: a score of 65 with threshold 65 requires review.
     */
    public boolean requiresReview() {
        return score >= reviewThreshold;
    }

    public String summary() {
        // Example: score 85, threshold 65 and two findings give "Screenshot review score 85/100
        // (threshold 65): " followed by both descriptions joined with "; ".
        return "Screenshot review score " + score + "/100 (threshold " + reviewThreshold + "): "
                + (analysisLimited ? "analysis incomplete (feature limit reached); " : "")
                + (findings.isEmpty()
                ? "no supported overlay patterns found"
                : findings.stream().map(Finding::description).collect(Collectors.joining("; ")));
    }

    /** Returns the path of the JSON report written beside a screenshot PNG. */
    public static Path reportPath(Path screenshot) {
        // Appends to the full file name, so shot.png maps to shot.png.analysis.json in the same
        // directory.
        return screenshot.resolveSibling(screenshot.getFileName() + ".analysis.json");
    }

    /** Writes this analysis as pretty-printed JSON beside the screenshot. */
    public void writeBeside(Path screenshot) throws IOException {
        Files.writeString(reportPath(screenshot), new GsonBuilder().setPrettyPrinting().create().toJson(this));
    }

    public record Region(int x, int y, int width, int height) {}

    public record Finding(String kind, int score, String description, List<Region> regions) {
        public Finding {
            regions = List.copyOf(regions);
        }
    }

    public record TextMatch(String label, double similarity, boolean specific, Region region) {}
}
