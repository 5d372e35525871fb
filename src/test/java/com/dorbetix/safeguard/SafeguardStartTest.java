package com.dorbetix.safeguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorbetix.safeguard.license.LicenseHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

class SafeguardStartTest {

    @TempDir
    Path world;

    @Test
    void startsInactiveWithTheLicenceRefused() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try (TestWorld game = new TestWorld(world)) {
            assertTrue(log.toString().contains("Safeguard is inactive. Add a valid key to world/safeguard/activation.toml and restart the server"));
            assertTrue(Files.readString(world.resolve("safeguard/safeguard-server.toml")).contains("#Enables all Safeguard systems."));
            assertTrue(Files.exists(world.resolve("safeguard/activation.toml")));

            // The settings message reached the client: the server's invite, and Safeguard disabled there
            assertEquals("https://invite.example/community", Safeguard.getInstance().getClientDist().getSettings().getDiscordInviteUrl());
            assertFalse(Safeguard.getInstance().getClientDist().getSettings().isReachCheckingEnabled());

            game.run("/safeguardvisibility");
            assertTrue(game.chat().get(0).startsWith("Entity visibility: inactive"));
            for (String command : new String[] {"/screenshot Player", "/itemid", "/safeguard dump", "/screenshto"}) {
                game.client().chat().clear();
                game.run(command);
                assertEquals("Unknown or incomplete command, see below for error", game.chat().get(0), command);
            }
        } finally {
            System.setOut(console);
        }
    }

    @Test
    void theKeyIsReadFromActivationTomlAndEveryKeyIsRefused() throws Exception {
        Files.createDirectories(world.resolve("safeguard"));
        Files.writeString(world.resolve("safeguard/activation.toml"), "key = \"ABCD-1234\"\n");
        Files.writeString(world.resolve("safeguard/safeguard-server.toml"), "[license]\nkey = \"server-file-key\"\n");
        try (TestWorld game = new TestWorld(world)) {
            assertEquals("ABCD-1234", LicenseConfig.LICENSE_KEY.get());
            assertFalse(LicenseHandler.isValid());
            assertFalse(LicenseHandler.isValid("server-file-key"));
            assertFalse(Safeguard.isEnabled());
        }
        assertEquals("", LicenseConfig.LICENSE_KEY.get());
    }

    @Test
    void behindTheGateTheCommandsAreOffered() throws Exception {
        try (MockedStatic<LicenseHandler> licence = Mockito.mockStatic(LicenseHandler.class)) {
            licence.when(LicenseHandler::isValid).thenReturn(true);
            try (TestWorld game = new TestWorld(world)) {
                game.run("/safeguard dump");
                assertTrue(game.chat().get(0).endsWith("Name a player: /safeguard dump <player>"));
            }
        }
    }
}
