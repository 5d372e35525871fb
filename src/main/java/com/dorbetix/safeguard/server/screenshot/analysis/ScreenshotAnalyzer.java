/*
 * Scores a PNG for overlay graphics by combining three detectors. HudTextDetector runs on the
 * full-size image and finds module-list text. A downscaled copy is then turned into per-pixel
 * colour and stroke maps, the text areas are blanked, and a geometric search finds thin
 * same-colour rectangles and rays fanning out from fixed origins. Each detector contributes a
 * bounded score, the sum is clipped to 100, and every region is scaled back to source coordinates.
 * Frame holds the maps and a limited flag that is set when candidate caps cut a scan short, and
 * the text detector is created lazily and reused across calls.
 */
package com.dorbetix.safeguard.server.screenshot.analysis;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Scores screenshots for HUD overlay patterns: thin box outlines, tracer lines
 * fanning out from the crosshair or bottom centre, and module-list text found
 * by {@link HudTextDetector}.
 */
public class ScreenshotAnalyzer {

    /**
     * The default threshold equals the box score for three or more boxes, so that pattern alone
     * reaches review.
     */
    public static final int DEFAULT_REVIEW_THRESHOLD = 65;
    /**
     * Analysis frames fit within 960x540, and larger screenshots shrink by the smaller of the two
     * ratios.
     */
    private static final int MAX_WIDTH = 960;
    private static final int MAX_HEIGHT = 540;
    /**
     * Caps the distinct verticals that enter the quadratic pairing loop in Frame.boxes.
     */
    private static final int MAX_VERTICALS = 512;
    /**
     * Caps the returned boxes; the raw list may grow to eight times this before the scan stops.
     */
    private static final int MAX_BOXES = 32;

    private HudTextDetector textDetector;
    private final ScreenshotOverlayUtil images = new ScreenshotOverlayUtil();

    /** Analyses with the default review threshold. */
    public ScreenshotAnalysis analyze(byte[] pngData) throws Exception {
        return analyze(pngData, DEFAULT_REVIEW_THRESHOLD);
    }

    /** Reads and scores one PNG. Throws when the threshold is outside 1..100 or the image cannot be read. */
    public ScreenshotAnalysis analyze(byte[] pngData, int reviewThreshold) throws Exception {
        if (reviewThreshold < 1 || reviewThreshold > 100) {
            throw new IllegalArgumentException("Review threshold must be between 1 and 100");
        }
        long started = System.nanoTime();
        // Text detection uses the full-resolution source, and its regions are later mapped into
        // frame coordinates.
        BufferedImage source = images.readValidatedPng(pngData);
        HudTextDetector.Result text = textDetector().analyze(source);
        BufferedImage image = normalize(source);
        Frame frame = new Frame(image);
        // Blanking text first keeps letter strokes from being read as box edges or tracer lines.
        frame.excludeText(text.textRegions(), source.getWidth(), source.getHeight());
        List<Box> boxes = frame.boxes();
        List<Ray> rays = frame.tracers(boxes);
        List<ScreenshotAnalysis.Finding> findings = new ArrayList<>();
        // These ratios map frame coordinates back to source pixels, e.g. a 1920x1080 source
        // analysed at 960x540 gives 2.0 on both axes.
        double sx = (double) source.getWidth() / image.getWidth();
        double sy = (double) source.getHeight() / image.getHeight();
        // One box scores 20, two score 40, and three or more jump to 65.
        int boxScore = boxes.size() >= 3 ? 65 : boxes.size() * 20;
        if (!boxes.isEmpty()) findings.add(new ScreenshotAnalysis.Finding("BOX_OUTLINES", boxScore,
                boxes.size() + " thin box " + (boxes.size() == 1 ? "outline" : "outlines") + " in the scene",
                boxes.stream().map(b -> region(b.x, b.y, b.w, b.h, sx, sy)).toList()));
        // A ray that reaches a same-colour box lifts a two-ray fan from 35 to 50; a single ray
        // scores nothing and three or more score 70.
        boolean boxConnection = rays.stream().anyMatch(ray -> boxes.stream().anyMatch(box -> reachesBox(ray, box)));
        int tracerScore = rays.size() >= 3 ? 70 : rays.size() >= 2 ? (boxConnection ? 50 : 35) : 0;
        // Each ray's region is the bounding box of its segment, and the +1 counts both endpoints.
        if (tracerScore > 0) findings.add(new ScreenshotAnalysis.Finding("CONVERGING_TRACERS", tracerScore, rays.size()
                + " similarly colored tracer lines near the crosshair or bottom centre"
                + (boxConnection ? ", with a box endpoint" : ""), rays.stream().map(r ->
                region(Math.min(r.x1, r.x2), Math.min(r.y1, r.y2), Math.abs(r.x2 - r.x1) + 1, Math.abs(r.y2 - r.y1) + 1, sx, sy)).toList()));
        if (text.score() > 0) findings.add(new ScreenshotAnalysis.Finding("MODULE_LIST", text.score(),
                "Aligned module labels: " + text.moduleList().stream().map(ScreenshotAnalysis.TextMatch::label).collect(Collectors.joining(", ")),
                text.moduleList().stream().map(ScreenshotAnalysis.TextMatch::region).toList()));
        // The scores can add to more than 100 (65 + 70 + text), so the total is clipped; limited
        // is set if either the geometry caps or the text detector stopped early.
        return new ScreenshotAnalysis("geometry-hud-v2", source.getWidth(), source.getHeight(), image.getWidth(),
                image.getHeight(), Math.min(100, boxScore + tracerScore + text.score()), reviewThreshold,
                findings, text.matches(), frame.limited || text.limited(), (System.nanoTime() - started) / 1_000_000D);
    }

    /** Creates the text detector on first use. */
    private synchronized HudTextDetector textDetector() {
        if (textDetector == null) textDetector = new HudTextDetector();
        return textDetector;
    }

    /** Returns whether the screenshot's score reaches the default review threshold. */
    @Deprecated
    public boolean hasSuspiciousTopLeftText(byte[] pngData) {
        try {
            return analyze(pngData).requiresReview();
        } catch (Exception error) {
            throw new IllegalArgumentException("Screenshot could not be analyzed", error);
        }
    }

    /**
     * Keeps width and height at least 1 so tiny shapes stay visible; e.g. x=10, w=3 at sx=2.0
     * gives x=20, w=6.
     */
    private ScreenshotAnalysis.Region region(int x, int y, int w, int h, double sx, double sy) {
        return new ScreenshotAnalysis.Region((int) Math.round(x * sx), (int) Math.round(y * sy),
                Math.max(1, (int) Math.round(w * sx)), Math.max(1, (int) Math.round(h * sy)));
    }

    private BufferedImage normalize(BufferedImage source) {
        // The scale never exceeds 1, so small images are not enlarged; a 3840x2160 source gives
        // 0.25 and a 960x540 frame.
        double scale = Math.min(1, Math.min((double) MAX_WIDTH / source.getWidth(), (double) MAX_HEIGHT / source.getHeight()));
        // An opaque image already within bounds is used as is; any transparency forces a redraw
        // into TYPE_INT_RGB, which has no alpha channel.
        if (scale == 1 && source.getTransparency() == BufferedImage.OPAQUE) return source;
        BufferedImage image = new BufferedImage(Math.max(1, (int) Math.round(source.getWidth() * scale)),
                Math.max(1, (int) Math.round(source.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(source, 0, 0, image.getWidth(), image.getHeight(), null);
        graphics.dispose();
        return image;
    }

    /**
     * Quantises a pixel to 0 for dull or grey, 1 for near-white, or 2..13 for twelve 30-degree hue
     * buckets. Pure red (255,0,0) gives hue 0 and bucket 2. Pure green gives hue 2, which rounds
     * to 4 after doubling, so bucket 6.
     */
    private int palette(int rgb) {
        int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), delta = max - min;
        if (min >= 170 && delta <= 40) return 1;
        // A colour needs max at least 140 and a spread of at least 65 and at least 40% of max;
        // e.g. (200,150,150) has spread 50 and maps to 0.
        if (max < 140 || delta < 65 || delta < max * 0.40D) return 0;
        double hue = max == r ? (double) (g - b) / delta : max == g ? 2 + (double) (b - r) / delta : 4 + (double) (r - g) / delta;
        return 2 + Math.floorMod((int) Math.round(hue * 2), 12);
    }

    /**
     * Returns the largest single-channel difference between two packed RGB values.
     */
    private int contrast(int a, int b) {
        return Math.max(Math.abs(((a >> 16) & 255) - ((b >> 16) & 255)),
                Math.max(Math.abs(((a >> 8) & 255) - ((b >> 8) & 255)), Math.abs((a & 255) - (b & 255))));
    }

    /**
     * Gives intersection over union: identical boxes score 1.0 and disjoint ones 0.
     */
    private double overlap(Box a, Box b) {
        int area = Math.max(0, Math.min(a.x + a.w, b.x + b.w) - Math.max(a.x, b.x))
                * Math.max(0, Math.min(a.y + a.h, b.y + b.h) - Math.max(a.y, b.y));
        return area / (double) (a.w * a.h + b.w * b.h - area);
    }
    /** Per-image stroke and colour maps at analysis scale. */
    private class Frame {
        private final int width;
        private final int height;
        /**
         * Both maps are indexed y*width+x, where 0 means nothing and any other value is a palette
         * code.
         */
        private final byte[] strokes;
        private final byte[] colors;
        /** Set when a candidate limit cuts the scan short. */
        private boolean limited;

        /** Precomputes quantized colours and high-contrast stroke pixels. */
        private Frame(BufferedImage image) {
            width = image.getWidth(); height = image.getHeight();
            strokes = new byte[width * height]; colors = new byte[width * height];
            int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
            // Neighbour offsets at 3 pixels right, down, down-right and down-left. A pixel becomes
            // a stroke when it contrasts by at least 55 with the neighbours on both sides along
            // one of these directions, which marks thin lines.
            int[] offsets = {3, width * 3, width * 3 + 3, width * 3 - 3};
            // The 3-pixel border keeps i±offset in range, and border pixels stay 0 in both maps.
            for (int y = 3; y < height - 3; y++) for (int x = 3; x < width - 3; x++) {
                int i = y * width + x, color = palette(rgb[i]); colors[i] = (byte) color;
                if (color != 0) for (int offset : offsets) if (contrast(rgb[i], rgb[i - offset]) >= 55
                        && contrast(rgb[i], rgb[i + offset]) >= 55) { strokes[i] = (byte) color; break; }
            }
        }

        /** Clears detected text regions, scaled to analysis size, from both maps. */
        private void excludeText(List<ScreenshotAnalysis.Region> regions, int sourceWidth, int sourceHeight) {
            for (ScreenshotAnalysis.Region region : regions) {
                // Each region is scaled to frame space, widened by one pixel each way and clamped.
                // E.g. x=100, width=50 in a 1920-wide source over a 960 frame clears columns 49 up
                // to 76, exclusive.
                int left = Math.max(0, (int) ((double) region.x() * width / sourceWidth) - 1);
                int top = Math.max(0, (int) ((double) region.y() * height / sourceHeight) - 1);
                int right = Math.min(width, (int) Math.ceil(((double) (region.x() + region.width())) * width / sourceWidth) + 1);
                int bottom = Math.min(height, (int) Math.ceil(((double) (region.y() + region.height())) * height / sourceHeight) + 1);
                for (int y = top; y < bottom; y++) {
                    Arrays.fill(strokes, y * width + left, y * width + right, (byte) 0);
                    Arrays.fill(colors, y * width + left, y * width + right, (byte) 0);
                }
            }
        }

        /** Finds paired same-colour axis-aligned edges, ranks longest candidates first, and bounds O(v²). */
        private List<Box> boxes() {
            List<Vertical> verticals = new ArrayList<>();
            // Runs must be at least 18 pixels or height/25 long, e.g. 21 in a 540-high frame.
            int minHeight = Math.max(18, height / 25);
            for (int x = 3; x < width - 3; x++) {
                int start = 0, last = 0, color = 0;
                // The loop runs one step past the last scanned row, with next forced to 0 there,
                // so an open run is flushed.
                for (int y = 3; y <= height - 3; y++) {
                    int next = y < height - 3 ? strokes[y * width + x] : 0;
                    // A run continues on the same colour and survives blank gaps of up to 2 rows;
                    // it closes on a different colour, a longer gap, or the end, and a different
                    // colour immediately starts a new run.
                    if (next == color && color != 0) last = y;
                    else if (color != 0 && (next != 0 || y - last > 2 || y == height - 3)) {
                        if (last - start >= minHeight) verticals.add(new Vertical(x, start, last, color));
                        color = 0;
                    }
                    if (color == 0 && next != 0) { color = next; start = y; last = y; }
                }
            }
            // Sorting longest first lets the merge below keep the longest of near-duplicate runs.
            verticals.sort(Comparator.comparingInt((Vertical v) -> v.bottom - v.top).reversed());
            List<Vertical> merged = new ArrayList<>();
            for (Vertical v : verticals) {
                // Same-colour runs within 3 columns and 4 rows at both ends count as one edge,
                // such as the sides of a thick line.
                if (merged.stream().noneMatch(old -> old.color == v.color && Math.abs(old.x - v.x) <= 3
                        && Math.abs(old.top - v.top) <= 4 && Math.abs(old.bottom - v.bottom) <= 4)) merged.add(v);
                // Stopping at 512 bounds the pairing loop to about 131,000 pairs.
                if (merged.size() == MAX_VERTICALS) { limited = true; break; }
            }
            List<Box> result = new ArrayList<>();
            pairs:
            for (int i = 0; i < merged.size(); i++) {
                Vertical a = merged.get(i);
                for (int j = i + 1; j < merged.size(); j++) {
                    Vertical b = merged.get(j);
                    if (a.color != b.color || Math.abs(a.top - b.top) > 5 || Math.abs(a.bottom - b.bottom) > 5) continue;
                    int w = Math.abs(a.x - b.x), h = Math.max(a.bottom, b.bottom) - Math.min(a.top, b.top);
                    int left = Math.min(a.x, b.x), top = (a.top + b.top) / 2, bottom = (a.bottom + b.bottom) / 2;
                    // Rejects shapes narrower than 5, wider than a quarter of the frame, taller
                    // than 70% of it, flatter than 3:4 or more than six times taller than wide,
                    // starting in the bottom 20%, or crossing the outer 2.5% margins. At least 85%
                    // of the top and bottom edges must also be same-colour strokes. For w=40, h
                    // may range from 30 to 240.
                    if (w < 5 || w > width / 4 || h > height * .70D || h < w * .75D
                            || h > w * 6 || top > height * .80D
                            || left < width * .025D || left + w > width * .975D
                            || coverage(left, top, left + w, top, a.color) < .85D
                            || coverage(left, bottom, left + w, bottom, a.color) < .85D) continue;
                    Box box = new Box(left, top, w, h, a.color);
                    // Existing boxes are walked backwards so removals do not shift unvisited
                    // indices. A same-colour box with IoU above 0.30, or one sharing a side at
                    // matching height, is absorbed into the growing union.
                    for (int index = result.size() - 1; index >= 0; index--) {
                        Box old = result.get(index);
                        boolean adjacentFace = Math.abs(old.y - box.y) <= 4 && Math.abs(old.h - box.h) <= 4
                                && (Math.abs(old.x + old.w - box.x) <= 2 || Math.abs(box.x + box.w - old.x) <= 2);
                        if (old.color == box.color && (overlap(old, box) > .30D || adjacentFace)) {
                            int mergedX = Math.min(old.x, box.x), mergedY = Math.min(old.y, box.y);
                            box = new Box(mergedX, mergedY, Math.max(old.x + old.w, box.x + box.w) - mergedX,
                                    Math.max(old.y + old.h, box.y + box.h) - mergedY, box.color);
                            result.remove(index);
                        }
                    }
                    // Raw results stop at 256, eight times MAX_BOXES, before the repetition filter
                    // runs.
                    result.add(box); if (result.size() == MAX_BOXES * 8) { limited = true; break pairs; }
                }
            }
            // Drops boxes that share their size and row or column with three or more other outlines.
            return result.stream().filter(box -> result.stream().filter(other ->
                    Math.abs(box.w - other.w) <= 4 && Math.abs(box.h - other.h) <= 4
                            && (Math.abs(box.y - other.y) <= 4 || Math.abs(box.x - other.x) <= 4)).count() < 4).limit(MAX_BOXES).toList();
        }

        /** Chooses the strongest colour-consistent fan from the screen-centre or bottom-centre origins. */
        private List<Ray> tracers(List<Box> boxes) {
            // Keeps the largest fan over all origins and colours, and a tie keeps the earlier fan.
            List<Ray> best = List.of();
            // Origins are the frame centre, the bottom row and 95% of the height, all at the
            // horizontal centre.
            for (int originY : new int[]{height / 2, height - 1, (int) (height * .95D)}) {
                List<Ray> candidates = new ArrayList<>();
                // 720 steps of half a degree cover the full circle.
                for (int angle = 0; angle < 720; angle++) {
                    Ray ray = trace(width / 2, originY, angle * Math.PI / 360D);
                    if (ray != null) candidates.add(ray);
                }
                candidates.sort(Comparator.comparingDouble(Ray::length).reversed());
                // Colours 1..13 are white and the twelve hue buckets.
                for (int color = 1; color <= 13; color++) {
                    boolean boxConnection = false;
                    // If any ray of this colour reaches a box, the length requirement below is
                    // waived for every ray of that colour.
                    for (Ray candidate : candidates) if (candidate.color == color && boxes.stream().anyMatch(box -> reachesBox(candidate, box))) {
                        boxConnection = true; break;
                    }
                    List<Ray> distinct = new ArrayList<>();
                    for (Ray ray : candidates) {
                        // The minimum supported length is 42 pixels or 3/40 of the width, e.g. 72
                        // in a 960-wide frame.
                        if (ray.color != color || (ray.supportedLength < Math.max(42, width * 3 / 40) && !boxConnection)) continue;
                        // Candidates are sorted longest first, so the longest ray in each
                        // 12-degree neighbourhood is kept, up to 8 rays.
                        if (distinct.stream().noneMatch(old -> angleDistance(old.angle, ray.angle) < Math.toRadians(12))) distinct.add(ray);
                        if (distinct.size() == 8) break;
                    }
                    // Two rays pointing in opposite directions form one straight line through the
                    // origin rather than a fan, so that pair is skipped.
                    if (distinct.size() == 2 && Math.abs(angleDistance(distinct.get(0).angle, distinct.get(1).angle) - Math.PI) < Math.toRadians(5)) continue;
                    if (distinct.size() > best.size()) best = distinct;
                }
            }
            return best;
        }

        /** Follows one ray from the origin, starting 14 pixels out, and returns it if it forms a long, dense, thin line. */
        private Ray trace(int originX, int originY, double angle) {
            double dx = Math.cos(angle), dy = Math.sin(angle); int color = 0, start = 0, last = 0, hits = 0, thinHits = 0;
            // A stroke must be found within max(28, width/25) pixels of the origin, e.g. 38 in a
            // 960-wide frame, or the ray is abandoned.
            int maxStart = Math.max(28, width / 25), minimumLength = 24;
            // Samples every 2 pixels and stops at the frame edge.
            for (int distance = 14; distance < width + height; distance += 2) {
                int x = (int) Math.round(originX + dx * distance), y = (int) Math.round(originY + dy * distance);
                if (x < 2 || y < 2 || x >= width - 2 || y >= height - 2) break;
                // Before a colour is chosen, any stroke pixel counts. Afterwards, any pixel of
                // that palette colour counts, even one that failed the stroke contrast test.
                int sample = nearby(color == 0 ? strokes : colors, x, y, color);
                // thinHits counts the samples that also have a same-colour stroke nearby.
                if (sample != 0) { if (color == 0) { color = sample; start = distance; } last = distance; hits++; if (nearby(strokes, x, y, color) != 0) thinHits++; }
                else if (color != 0 && distance - last > 8) break; // a gap of more than 8 pixels ends the ray
                if (color == 0 && distance > maxStart) break;
            }
            // Example: start 20 and last 120 give a span of 100 with 51 possible samples, so at
            // least 45 must hit (0.88 × 51 ≈ 44.9), and at least 60% of the hits must be strokes.
            if (last - start < minimumLength || hits * 2D / (last - start + 2) < .88D || thinHits < hits * .60D) return null;
            return new Ray(originX, originY, (int) Math.round(originX + dx * last), (int) Math.round(originY + dy * last),
                    angle, color, last - start);
        }

        /**
         * Returns the fraction of points on the segment, sampled at one-pixel steps with integer
         * division, that have a same-colour stroke nearby; a zero-length segment samples one
         * point.
         */
        private double coverage(int x1, int y1, int x2, int y2, int color) {
            int length = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)), hits = 0;
            for (int step = 0; step <= length; step++) {
                int x = x1 + (x2 - x1) * step / Math.max(1, length), y = y1 + (y2 - y1) * step / Math.max(1, length);
                if (nearby(x, y, color) != 0) hits++;
            }
            return hits / (double) (length + 1);
        }

        private int nearby(int x, int y, int color) { return nearby(strokes, x, y, color); }

        /**
         * Scans the 3x3 neighbourhood, clamped at the edges, and returns the first non-zero value
         * that matches color, or any non-zero value when color is 0.
         */
        private int nearby(byte[] pixels, int x, int y, int color) {
            for (int yy = Math.max(0, y - 1); yy <= Math.min(height - 1, y + 1); yy++)
                for (int xx = Math.max(0, x - 1); xx <= Math.min(width - 1, x + 1); xx++) {
                    int sample = pixels[yy * width + xx]; if (sample != 0 && (color == 0 || color == sample)) return sample;
                }
            return 0;
        }
    }

    /**
     * Holds one column run of a single stroke colour; top and bottom are inclusive rows.
     */
    private record Vertical(int x, int top, int bottom, int color) {}
    private record Box(int x, int y, int w, int h, int color) {}
    /**
     * supportedLength is the distance from the first hit to the last hit, while length() measures
     * from the origin to the endpoint and includes the lead-in.
     */
    private record Ray(int x1, int y1, int x2, int y2, double angle, int color, int supportedLength) {
        private double length() { return Math.hypot(x2 - x1, y2 - y1); }
    }
    /** Requires the ray and box to share stroke colour and touch near the ray endpoint. */
    private boolean reachesBox(Ray ray, Box box) {
        // The ray's endpoint must fall inside the box grown by 4 pixels on each side.
        return ray.color == box.color && ray.x2 >= box.x - 4 && ray.x2 <= box.x + box.w + 4
                && ray.y2 >= box.y - 4 && ray.y2 <= box.y + box.h + 4;
    }
    /**
     * Returns the smallest angle between two directions, from 0 to π; e.g. 350° and 10° give 20°.
     */
    private double angleDistance(double a, double b) { double delta = Math.abs(a - b); return Math.min(delta, Math.PI * 2 - delta); }
}
