package com.dorbetix.safeguard.server.screenshot;

import static com.dorbetix.safeguard.server.screenshot.ScreenshotTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dorbetix.safeguard.*;
import com.dorbetix.safeguard.network.message.play.*;
import com.dorbetix.safeguard.server.screenshot.request.ScreenshotRequest;
import java.io.IOException;
import java.nio.file.Path;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenshotRulesTest {
    @TempDir Path world;
    byte[] data = png(64), a = Arrays.copyOf(data, 40), b = Arrays.copyOfRange(data, 40, data.length);

    ScreenshotRulesTest() throws IOException {
    }

    @Test
    void uploadedChunks() throws Exception {
        try (var licence = gate(); var g = new TestWorld(world)) {
            var other = g.join("Other", false);
            com.dorbetix.safeguard.data.ScreenshotConsentSavedData.get(g.server).accept(other.m_142081_());
            var requests = ScreenshotManager.class.getDeclaredField("requests");
            requests.setAccessible(true);
            // sender index count size part, a size being the length of the parts it names
            String[] uploads = {"t 0 2 aa a, t 0 2 aa a, t 1 2 aa a", "t 0 2 ab a, t 1 3 ab b, t 1 2 ab b", "t 0 2 aab a, t 1 2 aab b",
                    "old, t 0 1 ab ab", "me 0 1 ab ab, t 1 2 ab b, t 0 2 ab a", "t 0 1 b b"};
            for (int n = 0; n < uploads.length; n++) {
                shots().createRequest(g.player, other);
                UUID id = g.sent(other, S2CScreenshotRequestMessage.class).get(n).requestId();
                for (String chunk : uploads[n].split(",")) {
                    var c = new Scanner(chunk);
                    String sender = c.next();
                    if (sender.equals("old")) ((Map) requests.get(shots())).put(id, new ScreenshotRequest(id, g.player.m_142081_(), other.m_142081_(), 0));
                    else shots().handleChunk(sender.equals("me") ? g.player : other, id, c.nextInt(), c.nextInt(), c.next().chars().map(part -> (part == 'a' ? a : b).length).sum(), Map.of("a", a, "b", b, "ab", data).get(c.next()));
                }
            }
            until(g, () -> g.chat().size() > 1);
            assertEquals("[[✔] Saved a screenshot of Other., [✘] Error Could not save the screenshot: Not a PNG image]", g.chat().toString());
        }
    }

    @Test
    void pngValidation() throws Exception {
        for (byte[] bad : List.of(png(8193), a))
            assertThrows(IOException.class, () -> new com.dorbetix.safeguard.server.screenshot.analysis.ScreenshotOverlayUtil().readValidatedPng(bad));
    }

    @Test
    void viewerIndexesChunksAndCopy() throws Exception {
        try (var licence = gate(); var g = new TestWorld(world)) {
            var handler = Safeguard.getInstance().getClientDist().getScreenshotHandler();
            handler.handleViewerChunk("Player", 0, 1, 1, 2, data.length, b);
            handler.handleViewerChunk("Player", 0, 1, 0, 3, data.length, a);
            assertNull(click(g, -1));
            handler.handleViewerChunk("Player", 0, 1, 0, 2, data.length, a);
            assertEquals("1 / 1", click(g, -1));
            var copy = (net.minecraft.client.gui.components.Button) g.client().f_91080_.f_169369_.get(3);
            assertFalse(copy.f_93623_ || copy.m_5755_(true) || copy.m_198029_());
            for (int i = 0; i < 3; i++) new com.dorbetix.safeguard.server.screenshot.storage.FileScreenshotStorage().save("Player", data);
            shots().openScreenshotViewer(g.player, "Player", 9);
            assertEquals("3 / 3", click(g, 3));
            shots().openScreenshotViewer(g.player, "Player", -4);
            assertEquals("1 / 3", click(g, -1));
        }
    }
}
