package com.dorbetix.safeguard.server.visibility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.TestWorld;
import com.dorbetix.safeguard.license.LicenseHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

class PlayerVisibilityTest {

    @TempDir
    Path dir;

    @Test
    void aWallWithholdsPlayersUntilBrokenOrWalkedRound() throws Exception {
        try (MockedStatic<LicenseHandler> licence = Mockito.mockStatic(LicenseHandler.class)) {
            licence.when(LicenseHandler::isValid).thenReturn(true);
            try (TestWorld game = start(dir.resolve("a"), "")) {
                ServerPlayer bob = behindWall(game);
                game.tick(1);
                assertEquals(0, pairs(game, bob));
                game.run("/safeguardvisibility");
                assertTrue(game.chat().get(0).startsWith("Entity visibility: enabled (PLAYERS). Latest tracking tick: 2 pairs, 2 hidden, 18 rays, "));
                game.run("/safeguardvisibility inspect Player Bob");
                assertEquals("Bob for Player: withheld by visibility", game.chat().get(1));

                wall(game, 65, 0, Blocks.AIR);
                game.tick(1);
                assertEquals(2, pairs(game, bob));
                wall(game, 65, 0, Blocks.STONE);
                game.tick(1);
                assertEquals(0, pairs(game, bob));
                bob.m_6034_(6, 64, 10);
                game.tick(1);
                assertEquals(2, pairs(game, bob));
            }
        }
        try (TestWorld game = start(dir.resolve("b"), "")) {
            ServerPlayer bob = behindWall(game);
            game.tick(1);
            assertEquals(2, pairs(game, bob));
            game.run("/safeguardvisibility");
            assertTrue(game.chat().get(0).startsWith("Entity visibility: inactive"));
        }
    }

    @Test
    void ridingGroupsSpectatorsAndDefaultPadding() throws Exception {
        try (MockedStatic<LicenseHandler> licence = Mockito.mockStatic(LicenseHandler.class)) {
            licence.when(LicenseHandler::isValid).thenReturn(true);
            try (TestWorld game = start(dir, "")) {
                ServerPlayer bob = behindWall(game);
                assertFalse(vis().canTrack(game.player, bob));
                assertFalse(vis().protects(living(game, "cow")));

                game.player.spectator = true;
                assertTrue(vis().canTrack(game.player, bob));
                bob.spectator = true;
                assertFalse(vis().canTrack(bob, game.player));
                game.player.spectator = false;

                Entity horse = living(game, "horse");
                horse.m_6034_(6, 64, 2);
                assertFalse(vis().protects(horse));
                assertTrue(vis().canTrack(game.player, horse));
                bob.m_20329_(horse);
                assertTrue(vis().protects(horse));
                assertFalse(vis().canTrack(game.player, horse));
                game.player.m_20329_(horse);
                assertTrue(vis().canTrack(game.player, horse));
                assertTrue(vis().canTrack(game.player, bob));
            }
        }
    }

    @Test
    void scopeExemptionsDistanceAndSettings() throws Exception {
        try (MockedStatic<LicenseHandler> licence = Mockito.mockStatic(LicenseHandler.class)) {
            licence.when(LicenseHandler::isValid).thenReturn(true);
            try (TestWorld game = start(dir, "entityScope = \"LIVING\"\nexcludedEntityTypes = [\"minecraft:zombie\", \"minecraft:player\"]\n"
                    + "boundsPadding = 1.0\nmaxDistance = 16.0\nspectatorBypass = false\n")) {
                ServerPlayer bob = behindWall(game);
                assertTrue(vis().canTrack(game.player, bob));
                game.player.spectator = true; // no bypass, and Bob in the open but 20 blocks away
                bob.m_6034_(0, 64, 20);
                assertFalse(vis().canTrack(game.player, bob));

                assertTrue(vis().protects(living(game, "cow")));
                Entity zombie = living(game, "zombie"), pig = living(game, "pig");
                pig.m_6095_().tags.add(new TagKey<>(ResourceKey.m_135788_(new ResourceLocation("entity_type")), new ResourceLocation("safeguard:visibility_exempt")));
                assertFalse(vis().protects(zombie));
                assertFalse(vis().protects(pig));
                Entity boat = new Entity(new EntityType<>("boat", 1.4f, 0.6f), game.player.m_183503_());
                assertFalse(vis().protects(boat));
                living(game, "cow").m_20329_(boat);
                assertTrue(vis().protects(boat));
            }
            try (TestWorld game = start(dir.resolve("b"), "entityScope = \"ALL\"\n")) {
                assertTrue(vis().protects(new Entity(EntityType.ITEM, game.player.m_183503_())));
            }
        }
    }

    private static PlayerVisibility vis() {
        return Safeguard.getInstance().getPlayerVisibility();
    }

    private static TestWorld start(Path world, String settings) throws Exception {
        Files.createDirectories(world.resolve("safeguard"));
        Files.writeString(world.resolve("safeguard/safeguard-server.toml"), "[playerVisibility]\n" + settings);
        return new TestWorld(world);
    }

    /** Stone at x=3 up to y=65, the player at x=0, Bob at x=6. */
    private static ServerPlayer behindWall(TestWorld game) {
        for (int y = 60; y <= 65; y++) for (int z = -3; z <= 3; z++) wall(game, y, z, Blocks.STONE);
        game.player.m_6034_(0, 64, 0);
        ServerPlayer bob = game.join("Bob", false);
        bob.m_6034_(6, 64, 0);
        return bob;
    }

    private static void wall(TestWorld game, int y, int z, Block block) {
        game.player.m_183503_().m_7731_(new BlockPos(3, y, z), block.m_49966_(), 3);
    }

    private static int pairs(TestWorld game, ServerPlayer bob) {
        var map = game.server.m_129783_().chunkMap;
        return (map.seenBy(bob).contains(game.player) ? 1 : 0) + (map.seenBy(game.player).contains(bob) ? 1 : 0);
    }

    private static Entity living(TestWorld game, String id) {
        return new LivingEntity(new EntityType<>(id, 0.9f, 1.4f), game.player.m_183503_()) {};
    }
}
