package com.dorbetix.safeguard.server.screenshot.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class HudTextDetectorTest {

    private static final List<String> MODULES = List.of("KillAura", "Scaffold", "Velocity", "Speed", "Fly");
    private static final Color[] COLORS = {new Color(255, 85, 85), new Color(85, 255, 85), new Color(85, 255, 255),
            new Color(255, 255, 85), new Color(255, 85, 255)};
    /** The test's own blocky font: per letter, rows from the capital top (9 with descenders); '#' is a font pixel. */
    private static final Map<Character, String> PIXEL_FONT = Stream.of(("A.###. #...# #...# ##### #...# #...# #...#,"
            + "C.###. #...# #.... #.... #.... #...# .###.,F##### #.... #.... ####. #.... #.... #....,K#...# #..#. #.#.. ##... #.#.. #..#. #...#,"
            + "S.#### #.... #.... .###. ....# ....# ####.,V#...# #...# #...# #...# #...# .#.#. ..#..,a..... ..... .###. ....# .#### #...# .####,"
            + "c..... ..... .###. #...# #.... #...# .###.,d....# ....# .#### #...# #...# #...# .####,e..... ..... .###. #...# ##### #.... .####,"
            + "f..## .#.. #### .#.. .#.. .#.. .#..,g..... ..... .#### #...# #...# #...# .#### ....# ####.,h#.... #.... #.##. ##..# #...# #...# #...#,"
            + "i# . # # # # #,k#... #... #..# #.#. ##.. #.#. #..#,l#. #. #. #. #. #. .#,o..... ..... .###. #...# #...# #...# .###.,"
            + "r..... ..... #.##. ##..# #.... #.... #....,t... .#. ### .#. .#. .#. ..#,u..... ..... #...# #...# #...# #...# .####,"
            + "y..... ..... #...# #...# #...# #...# .#### ....# ####., ...").split(",")).collect(Collectors.toMap(g -> g.charAt(0), g -> g.substring(1)));
    private final HudTextDetector detector = new HudTextDetector();

    @Test
    void flagsRightAlignedModuleListOnlyWhenPresent() throws Exception {
        for (int size : new int[]{20, 14}) {
            BufferedImage image = scene();
            for (int i = 0; i < MODULES.size(); i++) text(image, MODULES.get(i), 1916, 8 + size + i * (size + 4), COLORS[i], size, true);
            ScreenshotAnalysis flagged = new ScreenshotAnalyzer().analyze(png(image));
            assertTrue(flagged.requiresReview(), flagged.summary());
            ScreenshotAnalysis.Finding list = flagged.findings().stream().filter(f -> f.kind().equals("MODULE_LIST")).findFirst().orElseThrow();
            MODULES.forEach(name -> assertTrue(list.description().contains(name), list.description()));
        }
        ScreenshotAnalysis clean = new ScreenshotAnalyzer().analyze(png(scene()));
        assertFalse(clean.requiresReview(), clean.summary());
        assertTrue(clean.findings().isEmpty(), clean.summary());
    }

    @Test
    void scatteredWordsScoreLessThanAlignedOnes() {
        BufferedImage aligned = scene(), scattered = scene();
        for (int i = 0; i < MODULES.size(); i++) {
            text(aligned, MODULES.get(i), 1916, 28 + i * 24, COLORS[i], 20, true);
            text(scattered, MODULES.get(i), 200 + i * 330, 150 + (i % 3) * 300, COLORS[i], 20, false);
        }
        HudTextDetector.Result list = detector.analyze(aligned), words = detector.analyze(scattered);
        assertEquals(MODULES, list.moduleList().stream().map(ScreenshotAnalysis.TextMatch::label).toList());
        assertEquals(5, words.matches().stream().filter(ScreenshotAnalysis.TextMatch::specific).count());
        assertTrue(words.score() < list.score() && words.score() < 65, words.score() + " vs " + list.score());
    }

    @Test
    void genericLabelsMatchButAreNotSpecific() {
        BufferedImage image = scene();
        List<String> generic = List.of("Sprint", "FPS", "Coords");
        for (int i = 0; i < generic.size(); i++) text(image, generic.get(i), 1916, 28 + i * 24, Color.WHITE, 20, true);
        HudTextDetector.Result result = detector.analyze(image);
        assertEquals(generic, result.matches().stream().map(ScreenshotAnalysis.TextMatch::label).toList());
        assertTrue(result.matches().stream().noneMatch(ScreenshotAnalysis.TextMatch::specific));
        assertTrue(result.score() < 65, "score " + result.score());
    }

    @Test
    void textRegionsAreKeptOutOfBoxDetection() throws Exception {
        // Large digits have straight, paired strokes that read as thin box outlines unless cleared as text.
        BufferedImage image = scene();
        text(image, "200 FPS", 700, 300, COLORS[4], 72, false);
        assertTrue(detector.analyze(image).textRegions().stream().anyMatch(r -> r.x() <= 705 && r.x() + r.width() >= 950
                && r.y() <= 250 && r.y() + r.height() >= 295));
        ScreenshotAnalysis analysis = new ScreenshotAnalyzer().analyze(png(image));
        assertTrue(analysis.findings().stream().noneMatch(f -> f.kind().equals("BOX_OUTLINES")), analysis.summary());
    }

    @Test
    void findsModuleListsInAPixelFontAtGuiScalesTwoAndThree() throws Exception {
        List<String> modules = List.of("AutoClicker", "KillAura", "Scaffold", "Velocity", "Flight");
        for (int s : new int[]{2, 3}) {
            for (boolean right : new boolean[]{true, false}) {
                BufferedImage image = scene();
                for (int i = 0; i < modules.size(); i++) pixelText(image, modules.get(i), right ? 1920 - 2 * s : 2 * s, (2 + 10 * i) * s, COLORS[i], s, right);
                assertEquals(modules, detector.analyze(image).moduleList().stream().map(ScreenshotAnalysis.TextMatch::label).toList());
                ScreenshotAnalysis flagged = new ScreenshotAnalyzer().analyze(png(image));
                assertTrue(flagged.requiresReview(), flagged.summary());
                String list = flagged.findings().stream().filter(f -> f.kind().equals("MODULE_LIST")).findFirst().orElseThrow().description();
                modules.forEach(name -> assertTrue(list.contains(name), list));
            }
            BufferedImage chat = scene();
            Graphics2D backdrop = chat.createGraphics(); // the game's half-transparent chat backdrop
            backdrop.setColor(new Color(0, 0, 0, 128)); backdrop.fillRect(0, 1080 - 61 * s, 320 * s, 40 * s);
            List<String> lines = List.of("i like the old field", "the kid got Flight at a fair", "i tried KillAura for a day", "a Scaffold of red oak at the lake");
            for (int i = 0; i < lines.size(); i++) pixelText(chat, lines.get(i), 2 * s, 1080 - (60 - 10 * i) * s, Color.WHITE, s, false);
            HudTextDetector.Result result = detector.analyze(chat);
            assertTrue(result.score() < 65 && result.moduleList().isEmpty() && result.matches().stream()
                    .map(ScreenshotAnalysis.TextMatch::label).toList().containsAll(List.of("Flight", "KillAura", "Scaffold")), result.toString());
        }
    }

    @Test
    void glyphsPastTheCapStayOutOfTheFirstGlyph() {
        BufferedImage image = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB);
        text(image, "KillAura", 40, 30, Color.WHITE, 20, false);
        // below it, more three-pixel dots than the glyph cap
        for (int y = 100; y < 1080; y += 3) for (int x = 0; x < 1920; x += 3) for (int d = 0; d < 3; d++) image.setRGB(x + d % 2, y + d / 2, -1);
        assertEquals("KillAura", detector.analyze(image).matches().get(0).label());
    }

    /** A sky gradient over blocky, noisy ground, like a game scene. */
    private static BufferedImage scene() {
        BufferedImage image = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 1080; y++) for (int x = 0; x < 1920; x++) {
            int n = Math.floorMod((x / 4) * 73856093 ^ (y / 4) * 19349663, 50);
            image.setRGB(x, y, y < 480 ? new Color(90 + y / 8, 140 + y / 10, 230).getRGB()
                    : (x / 64 + y / 64) % 3 == 0 ? new Color(100 + n / 2, 70 + n / 2, 40 + n / 3).getRGB()
                    : new Color(50 + n / 2, 110 + n, 30 + n / 3).getRGB());
        }
        return image;
    }

    /** Draws HUD text the way a client does: bold sans-serif over a dark drop shadow. */
    private static void text(BufferedImage image, String text, int x, int y, Color color, int size, boolean alignRight) {
        Graphics2D graphics = image.createGraphics();
        graphics.setFont(new Font(Font.SANS_SERIF, size > 40 ? Font.PLAIN : Font.BOLD, size));
        if (alignRight) x -= graphics.getFontMetrics().stringWidth(text);
        graphics.setColor(new Color(color.getRed() / 4, color.getGreen() / 4, color.getBlue() / 4));
        graphics.drawString(text, x + 1 + size / 12, y + 1 + size / 12);
        graphics.setColor(color);
        graphics.drawString(text, x, y);
        graphics.dispose();
    }

    /** Draws text in the test's pixel font, each font pixel an s by s square, over a shadow one font pixel down-right. */
    private static void pixelText(BufferedImage image, String text, int x, int y, Color color, int s, boolean alignRight) {
        if (alignRight) x -= s * (text.chars().map(c -> PIXEL_FONT.get((char) c).split(" ")[0].length() + 1).sum() - 1);
        Graphics2D graphics = image.createGraphics();
        for (Color shade : new Color[]{new Color(color.getRed() / 4, color.getGreen() / 4, color.getBlue() / 4), color}) {
            graphics.setColor(shade);
            int offset = shade == color ? 0 : s, left = x + offset;
            for (char c : text.toCharArray()) {
                String[] rows = PIXEL_FONT.get(c).split(" ");
                for (int r = 0; r < rows.length; r++) for (int k = 0; k < rows[r].length(); k++)
                    if (rows[r].charAt(k) == '#') graphics.fillRect(left + k * s, y + offset + r * s, s, s);
                left += (rows[0].length() + 1) * s;
            }
        }
        graphics.dispose();
    }

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageIO.write(image, "png", output);
        return output.toByteArray();
    }
}
