package com.dorbetix.safeguard.server.integrity;

import static com.dorbetix.safeguard.server.integrity.IntegrityTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntegrityRulesTest {

    static final String P = "b".repeat(64), FAILED = "Safeguard could not verify your client. Please reconnect.";

    @TempDir
    Path world;

    @Test
    void reportsMustBeWellFormedFreshAndExact() throws Exception {
        String a = hash();
        var all = List.of(entry("minecraft", a), entry("forge", a), entry("safeguard", a), entry("resourcepack:a", P), entry("resourcepack:b", P));
        var packs = all.subList(3, 5);
        try (var licence = licence(); var game = start(world, "bypassPlayers = [\"" + UUID.nameUUIDFromBytes("OfflinePlayer:Bypass".getBytes())
                + "\"]\n[checks.resourcePacks]\nallowedHashes = [\"" + P + "\", \"" + P + "\"]\n")) {
            Map.of("Core", all.subList(1, 5), "Hash", List.of(entry("minecraft", "xyz"), all.get(1), all.get(2)),
                    "Twice", List.of(all.get(0), all.get(1), all.get(2), all.get(1)))
                    .forEach((name, proof) -> assertEquals(FAILED, kick(answer(game, game.join(name, false), null, proof, false))));
            assertTrue(kick(answer(game, game.join("One", false), null, packs.subList(1, 2), true)).endsWith("Incomplete resource-pack inventory"));
            var three = List.of(all.get(3), all.get(4), entry("resourcepack:c", "c".repeat(64)));
            assertTrue(kick(answer(game, game.join("Three", false), null, three, true)).endsWith("packs: c"));
            assertEquals(FAILED, kick(answer(game, game.join("Wrong", false), "wrong", all, false)));
            var used = answer(game, game.join("Used", false), null, packs, true);
            assertEquals("", kick(used) + kick(answer(game, game.join("Bypass", false), "none", all, false)));
            assertEquals("Safeguard could not verify your resource packs. Please reconnect.", kick(answer(game, used, null, packs, true)));
        }
    }
}
