package com.dorbetix.safeguard.server.integrity;

import static org.junit.jupiter.api.Assertions.*;

import com.dorbetix.safeguard.*;
import com.dorbetix.safeguard.client.ClientModScanner;
import com.dorbetix.safeguard.client.ClientModScanner.*;
import com.dorbetix.safeguard.license.LicenseHandler;
import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.*;

public class IntegrityTest {

    @TempDir
    Path world;

    public static MockedStatic<LicenseHandler> licence() {
        var licence = Mockito.mockStatic(LicenseHandler.class);
        licence.when(LicenseHandler::isValid).thenReturn(true);
        return licence;
    }

    public static TestWorld start(Path world, String settings) throws Exception {
        Files.createDirectories(world.resolve("safeguard"));
        Files.writeString(world.resolve("safeguard/safeguard-server.toml"), "[checks.clientIntegrity]\nenabled = true\nrecheckIntervalSeconds = 10\n"
                + "allowedModHashes = [\"" + hash() + "\"]\n" + settings);
        return new TestWorld(world);
    }

    static String hash() throws Exception {
        standin.Launcher.loadMods();
        return new ClientModScanner().scanMods().get(2).hash();
    }

    public static ServerPlayer answer(TestWorld game, ServerPlayer player, String nonce, List<ClientModInfo> entries, boolean packs) {
        if (nonce == null) nonce = packs ? game.sent(player, S2CResourcePackIntegrityRequestMessage.class).get(0).nonce()
                : game.sent(player, S2CIntegrityChallengeMessage.class).get(0).nonce();
        player.f_8906_.receive(NetworkChannel.PLAY.getSimpleChannel().toPacket(packs ? new C2SResourcePackIntegrityMessage(nonce, entries)
                : new C2SIntegrityProofMessage(nonce, entries), NetworkDirection.PLAY_TO_SERVER));
        game.tick(1);
        return player;
    }

    static ClientModInfo entry(String id, String hash) {
        return new ClientModInfo(id, id, hash);
    }

    public static String kick(ServerPlayer player) {
        var reason = player.f_8906_.f_9742_.getDisconnectedReason();
        return reason == null ? "" : reason.getString();
    }

    final List<com.dorbetix.safeguard.event.ClientIntegrityViolationEvent> violations = new ArrayList<>();

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void on(com.dorbetix.safeguard.event.ClientIntegrityViolationEvent event) {
        violations.add(event);
    }

    @Test
    void modsAreCheckedAtLoginAndAgain() throws Exception {
        try (var licence = licence(); var game = start(world, "verifyTimeoutSeconds = 3\n")) {
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(this);
            var extra = new ArrayList<>(new ClientModScanner().scanMods());
            extra.add(entry("jei", "c".repeat(64)));
            assertTrue(kick(answer(game, game.join("Other", false), null, extra, false)).endsWith("Invalid mods: jei"));
            assertEquals(Set.of("jei"), violations.get(0).getInvalidMods());
            var integrity = Safeguard.getInstance().getClientIntegrityManager();
            for (int i = 0; i < 5; i++) { // honest answers beyond five a minute, to checks and to pack commits, still count
                integrity.handlePlayerJoin(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(game.player));
                new PackSelectionModel(game.client().m_91099_()).commit();
                game.tick(2);
            }
            var report = integrity.getReportedInventory("Player");
            var silent = game.join("Silent", false);
            Thread.sleep(10_100);
            game.tick(21);
            assertEquals("Safeguard could not verify your resource packs. Please reconnect.", kick(silent));
            assertNotSame(report, integrity.getReportedInventory("Player"));
            assertEquals("", kick(game.player));
        }
    }

    @Test
    void dumpWritesTheLastReport() throws Exception {
        try (var licence = licence(); var game = start(world, "")) {
            for (var player : List.of("", " Nobody", " Player")) game.run("/safeguard dump" + player);
            assertEquals(List.of("[✘] Error Name a player: /safeguard dump <player>", "[✘] Error No integrity report from Nobody yet."),
                    game.chat().subList(0, 2));
            assertEquals("allowedModHashes = [\n    \"" + hash() + "\", # safeguard\n]\n\nallowedHashes = [\n]\n",
                    Files.readString(world.resolve("safeguard/safeguard-integrity-gen.text")));
        }
    }

    @Test
    void aCommittedPackSelectionIsChecked() throws Exception {
        try (var licence = licence(); var game = start(world, "")) {
            Files.createDirectories(world.resolve("resourcepacks/Extra"));
            game.client().f_91069_ = world.resolve(".").toFile();
            game.client().m_91099_().m_10509_(List.of("vanilla", "file/Extra"));
            new PackSelectionModel(game.client().m_91099_()).commit();
            game.tick(2);
            assertTrue(kick(game.player).matches("(?s).*remove the resource packs.*packs: extra"));
            var newcomer = standin.Launcher.login(game.server, game.client(), "Newcomer", false);
            game.tick(3);
            assertTrue(kick(newcomer).matches("(?s).*has files.*packs: extra"), kick(newcomer));
            game.run("/safeguard dump Newcomer");
            assertTrue(Files.readString(world.resolve("safeguard/safeguard-integrity-gen.text")).matches(
                    "(?s).*allowedHashes = \\[\n    \"[0-9a-f]{64}\", # resourcepack:extra\n]\n"));
        }
    }
}
