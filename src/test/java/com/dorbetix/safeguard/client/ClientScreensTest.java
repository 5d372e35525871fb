package com.dorbetix.safeguard.client;

import static com.dorbetix.safeguard.server.integrity.IntegrityTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dorbetix.safeguard.TestWorld;
import java.io.*;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.packs.PackSelectionModel;
import net.minecraft.network.chat.Style;
import net.minecraft.server.packs.repository.Pack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientScreensTest {

	@TempDir
	Path world;

	static String title(TestWorld game) {
		game.tick(1);
		var title = GuiComponent.DRAWN.get(0);
		return title.getString() + " " + title.m_7383_();
	}

	@Test
	void verificationKicksGetARedTitleAndDiscord() throws Exception {
		try (var licence = licence(); var game = start(world, "[general]\ndiscordInviteUrl = \"https://discord.example/sg\"\n")) {
			answer(game, game.player, "stale", List.of(), false);
			assertEquals("Safeguard verification failed " + new Style(ChatFormatting.DARK_RED, true, null, null), title(game));
			var console = System.out;
			var out = new ByteArrayOutputStream();
			System.setOut(new PrintStream(out));
			((Button) game.client().f_91080_.f_169369_.get(1)).m_5691_();
			System.setOut(console);
			assertEquals("[OPEN URL] https://discord.example/sg", out.toString().trim());

			standin.Launcher.login(game.server, game.client(), "Player", true);
			game.tick(2);
			game.join("Player", true);
			assertEquals("Connection Lost " + Style.EMPTY, title(game));
		}
	}

	@Test
	void packsCommitWithModResourcesFirstAndVanillaLast() throws Exception {
		try (var game = new TestWorld(world)) {
			var packs = game.client().m_91099_();
			packs.m_10509_(List.of("mod_resources", "file/A", "vanilla", "file/B"));
			new PackSelectionModel(packs).commit();
			assertEquals(List.of("vanilla", "file/A", "file/B", "mod_resources"), packs.m_10524_().stream().map(Pack::m_10446_).toList());
		}
	}
}
