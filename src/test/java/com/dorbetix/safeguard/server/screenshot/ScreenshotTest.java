package com.dorbetix.safeguard.server.screenshot;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL30.*;

import com.dorbetix.safeguard.*;
import com.dorbetix.safeguard.event.SuspiciousScreenshotEvent;
import com.dorbetix.safeguard.license.LicenseHandler;
import com.dorbetix.safeguard.network.message.play.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.*;

class ScreenshotTest {
    @TempDir Path world;
    List<SuspiciousScreenshotEvent> events = new ArrayList<>();

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void on(SuspiciousScreenshotEvent event) {
        events.add(event);
    }

    static MockedStatic<LicenseHandler> gate() {
        var licence = Mockito.mockStatic(LicenseHandler.class);
        licence.when(LicenseHandler::isValid).thenReturn(true);
        return licence;
    }

    static ScreenshotManager shots() {
        return Safeguard.getInstance().getScreenshotManager();
    }

    static byte[] png(int width) throws IOException {
        var out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(width, 9, 1), "png", out);
        return out.toByteArray();
    }

    static void rect(int x, int y, int w, int h, int red) {
        glScissor(x, y, w, h);
        glClearColor(red, .6f - red * .6f, 1 - red, 1);
        glClear(GL_COLOR_BUFFER_BIT);
    }

    // GL rows run bottom-up
    static void paint(TestWorld g, boolean cheats) {
        glBindFramebuffer(GL_FRAMEBUFFER, g.client().m_91385_().f_83920_);
        glEnable(GL_SCISSOR_TEST);
        rect(0, 0, 854, 480, 0);
        for (int x = 150; cheats && x < 854; x += 250) {
            rect(x, 190, 60, 92, 1);
            rect(x + 2, 192, 56, 88, 0);
            for (int y = 0; y < 190; y++) rect(427 + (x - 397) * y / 190, y, 2, 2, 1);
        }
        glDisable(GL_SCISSOR_TEST);
    }

    static void until(TestWorld g, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) { g.tick(1); Thread.sleep(10); }
        assertTrue(done.getAsBoolean());
    }

    static String click(TestWorld g, int widget) {
        if (widget >= 0) {
            var button = (net.minecraft.client.gui.components.Button) g.client().f_91080_.f_169369_.get(widget);
            g.client().f_91080_.m_6375_(button.f_93620_ + 1, button.f_93621_ + 1, 0);
        }
        g.tick(2);
        return net.minecraft.client.gui.GuiComponent.DRAWN.stream().map(text -> text.getString()).filter(s -> s.contains(" / ")).findAny().orElse(null);
    }

    static void send(net.minecraft.server.level.ServerPlayer from, Object message) {
        from.f_8906_.receive(com.dorbetix.safeguard.network.NetworkChannel.PLAY.getSimpleChannel().toPacket(message, net.minecraftforge.network.NetworkDirection.PLAY_TO_SERVER));
    }

    @Test
    void consent() throws Exception {
        try (var licence = gate()) {
            try (var g = new TestWorld(world)) {
                click(g, 1);
                assertTrue(g.player.f_8906_.f_9742_.getDisconnectedReason().getString().startsWith("You must accept"));
            }
            try (var g = new TestWorld(world)) {
                g.run("/screenshot Player");
                click(g, 0);
                assertTrue(g.chat().get(0).endsWith("not accepted the screenshot notice."));
            }
            try (var g = new TestWorld(world)) {
                assertNull(g.client().f_91080_);
            }
        }
    }

    @Test
    void manual() throws Exception {
        try (var licence = gate(); var g = new TestWorld(world)) {
            click(g, 0);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(this);
            for (int n = 1; n < 4; n += 2) {
                int lines = n;
                paint(g, n > 1);
                g.run("/screenshot Player");
                until(g, () -> g.chat().size() == lines);
            }
            assertTrue(g.chat().get(1).contains("flagged for review. Screenshot review score 100/100"));
            assertEquals(List.of(g.player), events.stream().map(SuspiciousScreenshotEvent::getPlayer).toList());
            assertEquals("[✔] Saved a screenshot of Player.", g.chat().get(2));
            var file = shots().getLatestScreenshot("Player");
            var image = ImageIO.read(file.toFile());
            assertEquals(854 * 480, image.getWidth() * image.getHeight());
            // the stamped name, UUID and time
            assertTrue(java.util.stream.IntStream.range(0, 18000).filter(i -> image.getRGB(i % 300, 420 + i / 300) == -1).count() > 200);
            assertTrue(Files.readString(Path.of(file + ".analysis.json")).contains("\"score\": 100,"));
        }
    }

    @Test
    void automatic() throws Exception {
        Files.writeString(Files.createDirectories(world.resolve("safeguard")).resolve("safeguard-server.toml"), "[screenshots.automatic]\nenabled=true\nintervalSeconds=10\ndelayBetweenPlayersSeconds=2");
        try (var licence = gate(); var g = new TestWorld(world)) {
            click(g, 0);
            paint(g, true);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(this);
            var other = g.join("Other", false);
            com.dorbetix.safeguard.data.ScreenshotConsentSavedData.get(g.server).accept(other.m_142081_());
            until(g, () -> events.size() == 1 && !g.sent(other, S2CScreenshotRequestMessage.class).isEmpty());
            assertTrue(events.get(0).getReason().startsWith("Automatic screenshot; Screenshot review score 100"));
            byte[] data = png(64);
            shots().handleChunk(other, g.sent(other, S2CScreenshotRequestMessage.class).get(0).requestId(), 0, 1, data.length, data);
            g.run("/screenshot Player");
            until(g, () -> g.chat().size() == 2); // only the manual request's lines: the automatic one tells its target nothing
            assertEquals(List.of(), shots().getScreenshots("Other"));
        }
    }

    @Test
    void viewer() throws Exception {
        try (var licence = gate(); var g = new TestWorld(world)) {
            var storage = new com.dorbetix.safeguard.server.screenshot.storage.FileScreenshotStorage();
            for (int i = 0; i < 3; i++) Files.writeString(Path.of(storage.save("Player", png(8)) + ".analysis.json"), "{}");
            var files = shots().getScreenshots("Player");
            g.run("/screenshot view Player");
            assertEquals("1 / 3", click(g, -1));
            assertEquals("2 / 3", click(g, 4));
            assertEquals("2 / 2", click(g, 2));
            assertEquals("1 / 1", click(g, 1));
            assertEquals(1, g.client().m_91097_().textures.size()); // only the open screenshot's texture is kept
            var folder = files.get(0).getParent().toFile();
            assertEquals(3, folder.list().length);
            assertTrue(new File(folder, "saved/" + files.get(2).toFile().getName().replace(".png", "_saved-by-Player.png.analysis.json")).exists());
            assertEquals(List.of("Player"), g.server.m_129892_().m_82094_().getCompletionSuggestions("screenshot view pl", g.player.m_20203_()).join().list());
            g.run("/screenshot view Nobody");
            g.run("/screenshot view Not.A.Name");
            assertEquals("[[✔] Deleted screenshot 2 of 3 for Player., [✔] Kept screenshot 2 of 2 for Player aside., [✘] Error No screenshots found for Nobody.]", g.chat().toString());
            var other = g.join("Other", false);
            send(other, new C2SScreenshotNavigateMessage("Player", 0));
            g.tick(2);
            assertEquals(List.of(), g.sent(other, S2COpenScreenshotViewerMessage.class));
        }
    }
}
