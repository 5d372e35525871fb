package com.dorbetix.safeguard.server.screenshot.analysis;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds HUD text lines (bright or saturated glyphs on a contrasting background, grouped into rows of
 * text height) and recognises cheat-client module lists: lines stacked against a screen edge, each
 * matching a built-in module name rendered at the line's height. No external OCR.
 */
public class HudTextDetector {

    /** Module names that only cheat clients show. */
    private static final List<String> SPECIFIC = List.of("KillAura", "Fly", "Speed", "Scaffold", "X-Ray", "XRay",
            "ESP", "Tracers", "Nuker", "Reach", "NoFall", "Velocity", "AutoClicker", "Freecam", "Criticals",
            "AntiKnockback", "Jesus", "Spider", "Timer", "Blink", "NoSlow", "Phase", "FastPlace", "AutoTotem",
            "CrystalAura", "Aimbot", "TriggerBot", "ChestStealer", "InvManager", "Nametags", "Glide", "AntiBot", "Flight");
    /** Names that legitimate HUD mods show too: matched, but not specific. */
    private static final List<String> GENERIC = List.of("Sprint", "ToggleSprint", "FPS", "Coords", "CPS", "Ping",
            "Armor", "Zoom", "Keystrokes", "Fullbright", "Clock", "Potions", "Direction");
    private static final int MAX_PIXELS = 3840 * 2160;
    private static final int MAX_RUNS = 600_000;
    private static final int MAX_GLYPHS = 60_000;
    private static final int MAX_LINES = 4_000;
    private static final int MAX_SEGMENTS = 1_500;
    private static final int MAX_TEMPLATES = 4_000;
    private static final int MIN_TEXT = 6;
    private static final int MAX_TEXT = 80;
    private static final double MATCH = 0.80D;
    private static final double EDGE = 0.12D;
    /** Pixel-font words: letter tops within this share of the capital height of the label letters', and the least mean
     *  shape overlap (names in a blocky 5x7 font measured .62 to .88, other words mostly below, up to .74). */
    private static final double PIXEL_TOP = .2D, PIXEL_MATCH = .62D;

    private final List<Label> labels = new ArrayList<>();
    private final Map<String, Template> templates = new ConcurrentHashMap<>();

    /** Measures every built-in label, plain and bold, once. */
    public HudTextDetector() {
        for (boolean bold : new boolean[]{false, true}) {
            SPECIFIC.forEach(name -> labels.add(measure(name, true, bold)));
            GENERIC.forEach(name -> labels.add(measure(name, false, bold)));
        }
    }

    /** Finds HUD text in the image and scores any module list it forms. Regions are in the image's pixels. */
    public Result analyze(BufferedImage source) {
        double scale = Math.min(1, Math.sqrt(MAX_PIXELS / ((double) source.getWidth() * source.getHeight())));
        // Drawing into an int RGB copy (scaled down when huge) is far cheaper than getRGB on byte rasters.
        BufferedImage image = new BufferedImage(Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(source, 0, 0, image.getWidth(), image.getHeight(), null);
        graphics.dispose();
        Scan scan = new Scan(image, scale);
        List<Line> lines = scan.lines();
        List<ScreenshotAnalysis.TextMatch> matches = new ArrayList<>();
        for (Line line : lines) matches.addAll(scan.recognise(line));
        List<Line> best = List.of();
        int bestScore = 0;
        for (boolean right : new boolean[]{false, true}) for (int i = 0; i < lines.size(); i++) {
            List<Line> stack = scan.stack(lines, i, right);
            int score = listScore(stack);
            if (score > bestScore) { bestScore = score; best = stack; }
        }
        List<ScreenshotAnalysis.TextMatch> moduleList = best.stream().filter(l -> l.label != null).map(l -> l.label).toList();
        long strays = matches.stream().filter(m -> m.specific() && !moduleList.contains(m)).count();
        int score = bestScore == 0 ? 0 : (int) Math.min(100, bestScore + Math.min(15, 5 * strays));
        return new Result(lines.stream().map(l -> scan.region(l.x, l.y, l.right - l.x, l.bottom - l.y)).toList(),
                score, moduleList, matches, scan.limited);
    }

    /** Several aligned lines with at least two recognised labels form a list; specific labels weigh most. */
    private static int listScore(List<Line> stack) {
        int specific = 0, generic = 0;
        for (Line line : stack) if (line.label != null) { if (line.label.specific()) specific++; else generic++; }
        if (specific + generic < 2) return 0;
        int others = Math.min(5, stack.size() - specific - generic);
        return Math.min(100, 15 * specific + 4 * generic + 2 * others + (stack.size() >= 3 ? 20 : 10));
    }

    /** Bright (light) or saturated pixels can be HUD glyph strokes. */
    private static boolean candidate(int c) {
        int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return min >= 150 || max >= 120 && max - min >= 60;
    }

    private static int distance(int a, int b) {
        return Math.max(Math.abs((a >> 16 & 255) - (b >> 16 & 255)),
                Math.max(Math.abs((a >> 8 & 255) - (b >> 8 & 255)), Math.abs((a & 255) - (b & 255))));
    }

    private Label measure(String name, boolean specific, boolean bold) {
        Template t = render(name, bold, 64);
        List<Template> letters = name.chars().mapToObj(c -> templates.computeIfAbsent((char) c + (bold ? "/b/" : "/p/") + 64,
                key -> render(String.valueOf((char) c), bold, 64))).toList();
        return new Label(name, specific, bold, (double) t.w / t.h, t.h / 64D, letters.get(0).h / 64D, letters);
    }

    /** Returns the label rendered at the whole font sizes whose ink is within a pixel of {@code height} (cached per size). */
    private List<Template> templates(Label label, int height) {
        if (templates.size() > MAX_TEMPLATES) templates.clear();
        List<Template> found = new ArrayList<>();
        int last = (int) Math.ceil((height + 1.5D) / label.inkRatio);
        for (int size = (int) ((height - 1.5D) / label.inkRatio); size <= last; size++) {
            int fontSize = size;
            Template t = templates.computeIfAbsent(label.text + (label.bold ? "/b/" : "/p/") + size,
                    key -> render(label.text, label.bold, fontSize));
            if (Math.abs(t.h - height) <= 1) found.add(t);
        }
        return found;
    }

    /** Draws text white on black and crops its ink (alpha of at least half). */
    private static Template render(String text, boolean bold, float size) {
        int w = (int) Math.ceil(size * (text.length() + 2)), h = (int) Math.ceil(size * 2);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, 1).deriveFont(size));
        graphics.drawString(text, size / 2, size * 1.4F);
        graphics.dispose();
        byte[] gray = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        int x0 = w, y0 = h, x1 = -1, y1 = -1;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) if ((gray[y * w + x] & 255) >= 128) {
            x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y);
        }
        int tw = Math.max(1, x1 - x0 + 1), th = Math.max(1, y1 - y0 + 1), words = tw + 63 >> 6, count = 0;
        long[] bits = new long[th * words];
        for (int y = 0; y < th; y++) for (int x = 0; x < tw; x++)
            if (x1 >= 0 && (gray[(y + y0) * w + x + x0] & 255) >= 128) { bits[y * words + (x >> 6)] |= 1L << x; count++; }
        return new Template(tw, th, bits, count, Math.round(size * 1.4F) - y0);
    }

    /** Whether two characters (column and row bounds in a font-pixel bitmap of width fw) have the same pixels. */
    private static boolean same(boolean[] font, int fw, int[] a, int[] b) {
        if (a[1] - a[0] != b[1] - b[0] || a[2] != b[2] || a[3] != b[3]) return false;
        for (int y = a[2]; y < a[3]; y++) for (int x = 0; x < a[1] - a[0]; x++) if (font[y * fw + a[0] + x] != font[y * fw + b[0] + x]) return false;
        return true;
    }

    /** Soft Dice overlap of a character's font pixels with the letter's ink spread over the character's box. */
    private static double overlap(boolean[] font, int fw, int[] c, Template t) {
        int cw = c[1] - c[0], ch = c[3] - c[2], words = t.w + 63 >> 6;
        double both = 0, ink = 0, letter = 0;
        for (int cy = 0; cy < ch; cy++) for (int cx = 0; cx < cw; cx++) {
            int on = 0, n = 0;
            for (int y = cy * t.h / ch; y < (cy + 1) * t.h / ch; y++) for (int x = cx * t.w / cw; x < (cx + 1) * t.w / cw; x++, n++)
                on += (int) (t.bits[y * words + (x >> 6)] >>> x & 1);
            double cover = (double) on / Math.max(1, n);
            letter += cover;
            if (font[(c[2] + cy) * fw + c[0] + cx]) { ink++; both += cover; }
        }
        return 2 * both / (ink + letter);
    }

    /** Returns 64 bits of a bit row starting at bit {@code p}; bits outside the row read as zero. */
    private static long bitsAt(long[] bits, int row, int words, int p) {
        int k = Math.floorDiv(p, 64), shift = Math.floorMod(p, 64);
        long low = k >= 0 && k < words ? bits[row + k] : 0, high = k + 1 >= 0 && k + 1 < words ? bits[row + k + 1] : 0;
        return shift == 0 ? low : low >>> shift | high << 64 - shift;
    }

    /** One pass over one image: glyph components, text lines and their labels. */
    private final class Scan {
        /** Run fields: first x, end x (exclusive), row, reference colour, union-find parent, and per component the
         *  middle colour and length of its longest run. */
        private static final int RUN = 7;
        private final int width, height;
        private final double scale;
        private final int[] rgb;
        private int[] runs = new int[RUN * 4096];
        private int runCount, segments;
        /** Per glyph its first run, and per run the next run of the same glyph (-1 ends). */
        private int[] firstRun, nextRun;
        private final List<Glyph> glyphs = new ArrayList<>();
        private boolean limited;

        private Scan(BufferedImage image, double scale) {
            width = image.getWidth(); height = image.getHeight(); this.scale = scale;
            rgb = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
            components();
        }

        /** Labels 8-connected components of similar-coloured candidate pixels as row runs, then keeps glyph-like ones. */
        private void components() {
            int prevStart = 0, prevEnd = 0;
            for (int y = 0; y < height && !limited; y++) {
                int rowStart = runCount, p = prevStart;
                for (int x = 0, row = y * width; x < width; ) {
                    int c = rgb[row + x];
                    if (!candidate(c)) { x++; continue; }
                    int x0 = x;
                    while (x < width && candidate(rgb[row + x]) && distance(rgb[row + x], c) <= 48) x++;
                    if (runCount == MAX_RUNS) { limited = true; break; }
                    if (RUN * (runCount + 1) > runs.length) runs = Arrays.copyOf(runs, runs.length * 2);
                    int run = runCount++, o = RUN * run;
                    runs[o] = x0; runs[o + 1] = x; runs[o + 2] = y; runs[o + 3] = c; runs[o + 4] = run;
                    runs[o + 5] = rgb[row + (x0 + x) / 2]; runs[o + 6] = x - x0;
                    while (p < prevEnd && runs[RUN * p + 1] < x0) p++;
                    // Joins touching runs of the row above when both they and their components' longest runs are alike,
                    // so anti-aliased edges cannot chain text into a similar background.
                    for (int q = p; q < prevEnd && runs[RUN * q] <= x; q++) {
                        int a = RUN * find(run), b = RUN * find(q);
                        if (a == b || distance(runs[RUN * q + 3], c) > 48 || distance(runs[a + 5], runs[b + 5]) > 64) continue;
                        runs[a + 4] = b / RUN;
                        if (runs[a + 6] > runs[b + 6]) { runs[b + 5] = runs[a + 5]; runs[b + 6] = runs[a + 6]; }
                    }
                }
                prevStart = rowStart; prevEnd = runCount;
            }
            // Per root: x0, y0, x1, y1, pixel count, red, green, blue sums (these may overflow only for roots too big to be glyphs).
            int[] stats = new int[8 * runCount];
            int[] glyphOf = new int[runCount];
            Arrays.fill(glyphOf, -1); // roots left unvisited past the glyph cap belong to no glyph
            for (int run = 0; run < runCount; run++) {
                int o = RUN * run, s = 8 * find(run), n = runs[o + 1] - runs[o], c = runs[o + 3];
                if (stats[s + 4] == 0) { stats[s] = stats[s + 1] = Integer.MAX_VALUE; }
                stats[s] = Math.min(stats[s], runs[o]); stats[s + 1] = Math.min(stats[s + 1], runs[o + 2]);
                stats[s + 2] = Math.max(stats[s + 2], runs[o + 1]); stats[s + 3] = Math.max(stats[s + 3], runs[o + 2] + 1);
                stats[s + 4] += n; stats[s + 5] += n * (c >> 16 & 255); stats[s + 6] += n * (c >> 8 & 255); stats[s + 7] += n * (c & 255);
            }
            firstRun = new int[Math.min(runCount, MAX_GLYPHS)];
            nextRun = new int[runCount];
            for (int run = 0; run < runCount; run++) {
                int s = 8 * run;
                if (runs[RUN * run + 4] != run) continue;
                int x = stats[s], y = stats[s + 1], w = stats[s + 2] - x, h = stats[s + 3] - y, n = stats[s + 4];
                int mean = stats[s + 5] / n << 16 | stats[s + 6] / n << 8 | stats[s + 7] / n;
                if (!glyph(x, y, w, h, n, mean)) continue;
                if (glyphs.size() == MAX_GLYPHS) { limited = true; break; }
                glyphOf[run] = glyphs.size();
                firstRun[glyphs.size()] = -1;
                glyphs.add(new Glyph(glyphs.size(), x, y, w, h, mean));
            }
            for (int run = runCount - 1; run >= 0; run--) {
                int glyph = glyphOf[find(run)];
                if (glyph >= 0) { nextRun[run] = firstRun[glyph]; firstRun[glyph] = run; }
            }
        }

        /** Union-find root of a run, halving the path on the way. */
        private int find(int run) {
            while (runs[RUN * run + 4] != run) run = runs[RUN * run + 4] = runs[RUN * runs[RUN * run + 4] + 4];
            return run;
        }

        /** Glyph-sized, not a solid panel, and contrasting with most of the ring just outside its bounds. */
        private boolean glyph(int x, int y, int w, int h, int count, int mean) {
            if (count < 3 || h < 2 || h > MAX_TEXT || w > 3 * h + 4) return false;
            if (w >= 12 && h >= 12 && 2 * w > h && count > .85D * w * h) return false;
            int ring = 0, contrast = 0;
            for (int yy = y - 1; yy <= y + h; yy++) for (int xx = x - 1; xx <= x + w; xx += yy < y || yy == y + h ? 1 : w + 1) {
                if (xx < 0 || yy < 0 || xx >= width || yy >= height) continue;
                ring++; if (distance(rgb[yy * width + xx], mean) >= 50) contrast++;
            }
            return contrast * 2 >= ring;
        }

        /** Chains glyphs left to right into rows of text height and keeps rows with a common baseline. */
        private List<Line> lines() {
            List<Glyph> sorted = new ArrayList<>(glyphs);
            sorted.sort(Comparator.comparingInt(Glyph::x));
            List<Line> open = new ArrayList<>(), done = new ArrayList<>();
            for (Glyph glyph : sorted) {
                Line best = null;
                boolean hole = false;
                for (Iterator<Line> it = open.iterator(); it.hasNext(); ) {
                    Line line = it.next();
                    if (glyph.x - line.right > line.h) { it.remove(); done.add(line); }
                    else if (line.encloses(glyph)) hole = true;
                    // A small glyph (an i's dot) joins the nearest row, not a longer one whose descenders reach down to it.
                    else if (line.accepts(glyph) && (best == null || (2 * glyph.h < line.h ? line.offset(glyph) < best.offset(glyph)
                            : line.glyphs.size() > best.glyphs.size()))) best = line;
                }
                if (hole) continue;
                if (best != null) best.add(glyph);
                else if (glyph.h >= MIN_TEXT) open.add(new Line(glyph));
                if (open.size() + done.size() >= MAX_LINES) { limited = true; break; }
            }
            done.addAll(open);
            return done.stream().filter(Line::text).sorted(Comparator.comparingInt((Line l) -> l.y)).toList();
        }

        /** Matches the line's words (and word pairs) against the labels; the first word may label a list line. */
        private List<ScreenshotAnalysis.TextMatch> recognise(Line line) {
            List<List<Glyph>> words = line.words();
            List<ScreenshotAnalysis.TextMatch> found = new ArrayList<>();
            for (int i = 0; i < Math.min(words.size(), 6); i++) {
                ScreenshotAnalysis.TextMatch best = null;
                int used = 1;
                for (int n = 1; n <= Math.min(2, words.size() - i); n++) {
                    List<Glyph> segment = new ArrayList<>();
                    for (int k = i; k < i + n; k++) segment.addAll(words.get(k));
                    ScreenshotAnalysis.TextMatch match = match(segment);
                    if (match != null && (best == null || match.similarity() > best.similarity())) { best = match; used = n; }
                }
                if (best == null) continue;
                found.add(best);
                if (i == 0 && words.size() <= 3) line.label = best;
                i += used - 1;
            }
            return found;
        }

        /** Compares the glyphs' ink with each plausible label rendered at their height (Dice overlap, shifted up to a
         *  pixel each way) and returns the best label reaching {@link #MATCH}, or null. */
        private ScreenshotAnalysis.TextMatch match(List<Glyph> segment) {
            int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = 0, y1 = 0;
            for (Glyph g : segment) { x0 = Math.min(x0, g.x); y0 = Math.min(y0, g.y); x1 = Math.max(x1, g.x + g.w); y1 = Math.max(y1, g.y + g.h); }
            int w = x1 - x0, h = y1 - y0, stride = w + 63 >> 6, count = 0;
            if (h < MIN_TEXT) return null;
            if (++segments > MAX_SEGMENTS) { limited = true; return null; }
            long[] ink = new long[h * stride];
            for (Glyph g : segment) for (int run = firstRun[g.id]; run >= 0; run = nextRun[run]) {
                int o = RUN * run, row = (runs[o + 2] - y0) * stride;
                for (int x = runs[o] - x0; x < runs[o + 1] - x0; x++) { ink[row + (x >> 6)] |= 1L << x; count++; }
            }
            Label bestLabel = null;
            double best = MATCH - 1e-9;
            Glyph first = segment.stream().min(Comparator.comparingInt(Glyph::x)).orElseThrow();
            for (Label label : labels) {
                double ratio = w / (label.aspect * h), capital = label.capRatio * h / label.inkRatio;
                if (ratio < .8D || ratio > 1.25D || Math.abs(first.h - capital) > Math.max(1.5D, .1D * capital)) continue;
                for (Template t : templates(label, h)) {
                    // Skips templates whose width or ink count alone rule out beating the best overlap so far.
                    if (Math.abs(t.w - w) > Math.max(2, w / 12) || 2D * Math.min(count, t.count) / (count + t.count) <= best) continue;
                    int tWords = t.w + 63 >> 6;
                    for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) {
                        int ox = (w - t.w) / 2 + dx, oy = (h - t.h) / 2 + dy, both = 0;
                        for (int y = Math.max(0, -oy); y < Math.min(t.h, h - oy); y++)
                            for (int k = 0; k < tWords; k++)
                                both += Long.bitCount(t.bits[y * tWords + k] & bitsAt(ink, (y + oy) * stride, stride, ox + 64 * k));
                        double dice = 2D * both / (count + t.count);
                        if (dice > best) { best = dice; bestLabel = label; }
                    }
                }
            }
            if (bestLabel == null) return pixelMatch(segment, ink, stride, x0, y0, w, h);
            return new ScreenshotAnalysis.TextMatch(bestLabel.text, Math.round(best * 1000) / 1000D,
                    bestLabel.specific, region(x0, y0, w, h));
        }

        /** Reads a word in a pixel font (its ink on a grid of s >= 2 screen pixels): splits its font pixels into characters at
         *  empty columns and returns the label of as many letters whose heights, repeats and shapes fit best, or null. */
        private ScreenshotAnalysis.TextMatch pixelMatch(List<Glyph> segment, long[] ink, int stride, int x0, int y0, int w, int h) {
            int s = Integer.MAX_VALUE;
            for (Glyph g : segment) for (int run = firstRun[g.id]; run >= 0; run = nextRun[run]) s = Math.min(s, runs[RUN * run + 1] - runs[RUN * run]);
            if (s < 2 || w % s != 0 || h % s != 0) return null;
            int fw = w / s, fh = h / s;
            boolean[] font = new boolean[fw * fh];
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                boolean on = (ink[y * stride + (x >> 6)] >>> x & 1) != 0;
                if (x % s == 0 && y % s == 0) font[y / s * fw + x / s] = on; else if (on != font[y / s * fw + x / s]) return null;
            }
            List<int[]> chars = new ArrayList<>(); // per character: first and end column, top and end row
            for (int x = 0; x < fw; x++) for (int y = 0; y < fh; y++) if (font[y * fw + x]) {
                int[] last = chars.isEmpty() ? null : chars.get(chars.size() - 1);
                if (last == null || last[1] < x) chars.add(last = new int[]{x, x + 1, y, y + 1});
                last[1] = x + 1; last[2] = Math.min(last[2], y); last[3] = Math.max(last[3], y + 1);
            }
            int[] first = chars.get(0);
            int base = first[3], cap = base - chars.stream().mapToInt(c -> c[2]).min().orElseThrow();
            if (base - first[2] <= first[1] - first[0]) return null; // labels start with a capital, taller than wide in such fonts
            boolean[][] alike = new boolean[chars.size()][chars.size()]; // once per word, not per label
            for (int i = 0; i < chars.size(); i++) for (int j = 0; j < i; j++) alike[i][j] = same(font, fw, chars.get(i), chars.get(j));
            Label bestLabel = null;
            double best = PIXEL_MATCH;
            for (Label label : labels) {
                if (label.text.length() != chars.size()) continue;
                double sum = 0, top = label.letters.get(0).top;
                for (int i = 0; i < chars.size() && sum >= 0; i++) {
                    int[] c = chars.get(i);
                    Template t = label.letters.get(i);
                    // Tops as high as the SansSerif letters' (relative to the capital); lowercase letters descend as they do.
                    if (Math.abs((base - c[2]) / (double) cap - t.top / top) > PIXEL_TOP
                            || Character.isLowerCase(label.text.charAt(i)) && c[3] > base != t.h - t.top > .1D * top) sum = -1;
                    // A pixel font draws a letter the same way each time, and different letters differently.
                    for (int j = 0; j < i && sum >= 0; j++) if (label.text.charAt(i) == label.text.charAt(j) != alike[i][j]) sum = -1;
                }
                for (int i = 0; i < chars.size() && sum >= 0; i++) sum += overlap(font, fw, chars.get(i), label.letters.get(i));
                if (sum / chars.size() > best) { best = sum / chars.size(); bestLabel = label; }
            }
            return bestLabel == null ? null : new ScreenshotAnalysis.TextMatch(bestLabel.text, Math.round(best * 1000) / 1000D,
                    bestLabel.specific, region(x0, y0, w, h));
        }

        /** Collects the lines below line {@code start} (near a screen edge) that share its edge and height. */
        private List<Line> stack(List<Line> lines, int start, boolean right) {
            Line first = lines.get(start);
            if (right ? first.right < width * (1 - EDGE) : first.x > width * EDGE) return List.of();
            List<Line> stack = new ArrayList<>(List.of(first));
            Line last = first;
            for (int j = start + 1; j < lines.size(); j++) {
                Line line = lines.get(j);
                if (line.y - last.bottom > 2.5D * first.h) break; // room for one line that was not recognised as text
                if (line.y < last.bottom - .3D * first.h || Math.abs(line.h - first.h) > .3D * first.h
                        || Math.abs(right ? line.right - first.right : line.x - first.x) > Math.max(3, .4D * first.h)) continue;
                stack.add(line); last = line;
            }
            return stack;
        }

        private ScreenshotAnalysis.Region region(int x, int y, int w, int h) {
            return new ScreenshotAnalysis.Region((int) Math.floor(x / scale), (int) Math.floor(y / scale),
                    Math.max(1, (int) Math.ceil(w / scale)), Math.max(1, (int) Math.ceil(h / scale)));
        }
    }

    /** A row of glyphs; {@code h} is its tallest full-size glyph, {@code label} its list label if any. */
    private static final class Line {
        private final List<Glyph> glyphs = new ArrayList<>();
        private int x, y, right, bottom, h, color;
        private ScreenshotAnalysis.TextMatch label;

        private Line(Glyph glyph) {
            x = glyph.x; y = glyph.y; right = glyph.x + glyph.w; bottom = glyph.y + glyph.h; h = glyph.h;
            glyphs.add(glyph); color = glyph.color;
        }

        /** Takes glyphs near the row's right end that fit its height; small ones (dots, dashes) must share its colour. */
        private boolean accepts(Glyph g) {
            int gap = g.x - right;
            double centre = g.y + g.h / 2D;
            return gap <= .9D * h + 1 && gap >= -.5D * h && g.h <= 1.5D * h + 1 && centre >= y - .2D * h
                    && centre <= bottom + .25D * h && g.y >= y - .6D * h && g.y + g.h <= bottom + .6D * h
                    && (g.h >= .5D * h || distance(g.color, color) <= 60);
        }

        /** Twice the vertical distance between the glyph's centre and the row's. */
        private int offset(Glyph g) {
            return Math.abs(y + bottom - 2 * g.y - g.h);
        }

        /** Whether the glyph lies strictly inside a recent glyph of the row, like the background seen through an 'o'. */
        private boolean encloses(Glyph g) {
            for (Glyph o : glyphs.subList(Math.max(0, glyphs.size() - 3), glyphs.size()))
                if (g.x > o.x && g.y > o.y && g.x + g.w < o.x + o.w && g.y + g.h < o.y + o.h) return true;
            return false;
        }

        private void add(Glyph g) {
            glyphs.add(g);
            if (g.h >= .5D * h) color = g.color;
            x = Math.min(x, g.x); y = Math.min(y, g.y); right = Math.max(right, g.x + g.w);
            bottom = Math.max(bottom, g.y + g.h); h = Math.max(h, g.h);
        }

        /** At least three full-size glyphs, most of them sitting on one baseline or hanging below it (descenders). */
        private boolean text() {
            int[] bottoms = glyphs.stream().filter(g -> g.h >= .5D * h).mapToInt(g -> g.y + g.h).sorted().toArray();
            if (bottoms.length < 3 || h < MIN_TEXT || h > MAX_TEXT) return false;
            int median = bottoms[bottoms.length / 2], onBaseline = 0;
            for (int b : bottoms) if (b >= median - Math.max(1, .12D * h) && b <= median + .4D * h) onBaseline++;
            return onBaseline >= .6D * bottoms.length;
        }

        /** Splits the row (its glyphs were added left to right) where a gap is wider than a letter gap. */
        private List<List<Glyph>> words() {
            List<List<Glyph>> words = new ArrayList<>();
            int end = Integer.MIN_VALUE;
            for (Glyph g : glyphs) {
                if (words.isEmpty() || g.x - end > Math.max(2, .3D * h)) words.add(new ArrayList<>());
                words.get(words.size() - 1).add(g);
                end = Math.max(end, g.x + g.w);
            }
            return words;
        }
    }

    private record Glyph(int id, int x, int y, int w, int h, int color) {}
    /** A built-in name in one style: ink width/height, ink height and first-letter height per unit font size, its letters. */
    private record Label(String text, boolean specific, boolean bold, double aspect, double inkRatio, double capRatio,
                         List<Template> letters) {}
    /** Ink as bit rows of {@code (w + 63) / 64} longs each, {@code top} of them above the baseline. */
    private record Template(int w, int h, long[] bits, int count, int top) {}

    public record Result(List<ScreenshotAnalysis.Region> textRegions, int score, List<ScreenshotAnalysis.TextMatch> moduleList,
                         List<ScreenshotAnalysis.TextMatch> matches, boolean limited) {}
}
