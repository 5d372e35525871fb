package com.dorbetix.safeguard.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorbetix.safeguard.TestWorld;
import com.dorbetix.safeguard.commands.SafeguardCommands;
import com.dorbetix.safeguard.license.LicenseHandler;
import com.mojang.brigadier.CommandDispatcher;

import io.izzel.arclight.standin.ArclightServerPlayer;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.protocol.game.ClientboundChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.PermissionAPI;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_18_R2.command.VanillaCommandWrapper;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

class PermissionsTest {

    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String ALLOWED = "Screenshots are disabled or that player has not accepted the screenshot notice.";

    @TempDir
    Path world;

    @AfterEach
    void reset() {
        Bukkit.setServer(null);
        PermissionAPI.setHandler(null);
    }

    private static String run(TestWorld game, ServerPlayer player, String command) {
        List<?> sent = player.f_8906_.f_9742_.sentPackets();
        sent.clear();
        game.server.m_129892_().m_82117_(player.m_20203_(), command);
        game.tick(1);
        return sent.stream().filter(ClientboundChatPacket.class::isInstance)
                .map(packet -> ((ClientboundChatPacket) packet).message().getString()).findFirst().orElse("");
    }

    @Test
    void opsGrantedAndBukkitPermittedPlayersUseTheCommands() throws Exception {
        Server bukkit = new Server();
        Map<String, Object> commands = bukkit.getCommandMap().knownCommands;
        Object wrapper = new VanillaCommandWrapper();
        commands.put("screenshot", "another plugin's /screenshot");
        commands.put("minecraft:screenshot", wrapper);
        Bukkit.setServer(bukkit);
        try (MockedStatic<LicenseHandler> licence = Mockito.mockStatic(LicenseHandler.class)) {
            licence.when(LicenseHandler::isValid).thenReturn(true);
            try (TestWorld game = new TestWorld(world)) {
                assertSame(wrapper, commands.get("screenshot"));
                ServerPlayer bob = game.join("Bob", false);
                game.server.m_6846_().newPlayer = ArclightServerPlayer::new;
                ArclightServerPlayer dan = (ArclightServerPlayer) game.join("Dan", false);
                assertTrue(dan.bridge$getBukkitEntity().hasPermission("minecraft.command.screenshot"));

                game.run("/screenshot Bob");
                assertTrue(game.chat().get(0).endsWith(ALLOWED));
                for (ServerPlayer player : List.of(bob, dan)) assertEquals(UNKNOWN, run(game, player, "/screenshot Bob"));
                PermissionAPI.setHandler((player, node) -> player == bob && node == Permissions.SCREENSHOT ? true : null);
                dan.granted.add("safeguard.screenshot");
                for (ServerPlayer player : List.of(bob, dan)) assertTrue(run(game, player, "/screenshot Bob").endsWith(ALLOWED));
            }
        }
    }

    @Test
    void onlyRootsSafeguardAddsOrChangesAreItsOwnAndNodesAreDeniedByDefault() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        dispatcher.register(Commands.m_82127_("tp").executes(context -> 1));
        dispatcher.register(Commands.m_82127_("safeguard").executes(context -> 1));
        Permissions permissions = new Permissions();
        new SafeguardCommands(permissions).register(dispatcher);
        Bukkit.setServer(new Server());
        PluginManager plugins = Bukkit.getPluginManager();
        plugins.addPermission(new Permission("minecraft.command.tp", PermissionDefault.OP));
        plugins.addPermission(new Permission("minecraft.command.itemid", PermissionDefault.OP));
        permissions.registerBukkitCommandWrappers();
        assertEquals(PermissionDefault.OP, plugins.getPermission("minecraft.command.tp").getDefault());
        for (String root : List.of("safeguard", "itemid", "screenshot", "safeguardvisibility"))
            assertEquals(PermissionDefault.TRUE, plugins.getPermission("minecraft.command." + root).getDefault(), root);

        try (TestWorld game = new TestWorld(world)) {
            game.server.m_6846_().newPlayer = ArclightServerPlayer::new;
            ArclightServerPlayer dan = (ArclightServerPlayer) game.join("Dan", false);
            dan.granted.add("safeguard.screenshot");
            PermissionAPI.setHandler((player, node) -> node == Permissions.ITEM_TRACKING ? true : null);
            assertFalse(permissions.hasPermission(dan, Permissions.CLIENT_INTEGRITY));
            assertTrue(permissions.hasPermission(dan, Permissions.ITEM_TRACKING));
            PermissionAPI.setHandler((player, node) -> false);
            assertTrue(permissions.hasPermission(game.player, Permissions.CLIENT_INTEGRITY));
            assertTrue(permissions.hasPermission(dan, Permissions.SCREENSHOT));
        }
    }
}
