/*
 * Checks players against the bypass list, writes an allowlist file from the mod and resource pack
 * entries a client reports, and compares allowlisted hashes with reported ones. The two comparison
 * methods share createHashInventory, which turns a hash collection into a count per lowercase
 * hash. It returns null if any entry is invalid, and both callers treat that as a failed check.
 * The dump path splits entries by the "resourcepack:" id prefix before writing them.
 */
package com.dorbetix.safeguard.util;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.client.ClientModScanner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;

/**
 * Utility class for client integrity tasks.
 */
public class ClientIntegrityUtil {

    /**
     * Checks if a player should bypass integrity checks.
     */
    public static boolean shouldBypass(UUID uuid) {
        // Config entries are lowercased, so they match whatever their letter case. The set is
        // rebuilt from the config on every call.
        Set<String> allowedUuids = ServerConfig.BYPASS_PLAYERS.get()
                .stream()
                .map(String::toLowerCase)
                .collect(Collectors.toSet());

        // Matching uses the dashed UUID string form, so bypass entries must be written in that
        // form to match.
        return allowedUuids.contains(uuid.toString().toLowerCase());
    }

    /**
     * Dumps the collected client mod metadata to a file in the Safeguard config folder so that
     * server operators can generate allowlists for their servers.
     */
    public static void dumpToFile(MinecraftServer server, List<ClientModScanner.ClientModInfo> reportedEntries) {
        // Each entry goes to exactly one of the two lists, decided by the "resourcepack:" id
        // prefix.
        List<ClientModScanner.ClientModInfo> mods = reportedEntries.stream()
                .filter(entry -> !entry.id().startsWith("resourcepack:"))
                .toList();

        List<ClientModScanner.ClientModInfo> resourcePacks = reportedEntries.stream()
                .filter(entry -> entry.id().startsWith("resourcepack:"))
                .toList();

        dumpToFile(server, mods, resourcePacks);
    }

    private static void dumpToFile(MinecraftServer server,
                                   List<ClientModScanner.ClientModInfo> mods,
                                   List<ClientModScanner.ClientModInfo> resourcePacks) {
        try {
            // Each dump replaces any earlier file, because Files.writeString with no options
            // truncates an existing file.
            Path path = Safeguard.getInstance().getConfigManager().getDirectory(server).resolve("safeguard-integrity-gen.text");
            Files.createDirectories(path.getParent());

            StringBuilder builder = new StringBuilder();
            // Each entry line has the form    "<hash>", # <id>    so the output can be pasted into
            // the two allowlist arrays.
            builder.append("allowedModHashes = [\n");

            for (ClientModScanner.ClientModInfo entry : mods) {
                // Skip internal mods such as minecraft and forge
                if (isInternalMod(entry.id())) {
                    // Only mod entries are filtered this way; resource pack entries are always
                    // written.
                    continue;
                }

                builder.append("    \"")
                        .append(entry.hash())
                        .append("\", # ")
                        .append(entry.id())
                        .append("\n");
            }

            builder.append("]\n\n");
            builder.append("allowedHashes = [\n");

            for (ClientModScanner.ClientModInfo entry : resourcePacks) {
                builder.append("    \"")
                        .append(entry.hash())
                        .append("\", # ")
                        .append(entry.id())
                        .append("\n");
            }

            builder.append("]\n");

            Files.writeString(path, builder.toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no signal that the file was
            // not written.
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive comparison against five fixed ids, so "Forge" would not count as
     * internal.
     */
    public static boolean isInternalMod(String modId) {
        return modId.equals("minecraft")
                || modId.equals("forge")
                || modId.equals("javafml")
                || modId.equals("mclanguage")
                || modId.equals("lowcodelanguage");
    }

    /**
     * Compares configured allowlist hashes with reported hashes as an inventory, preserving duplicate counts.
     * In strict mode, an empty allowlist never matches.
     */
    public static boolean matchesHashInventory(Collection<? extends String> configuredHashes,
                                               Collection<String> reportedHashes,
                                               boolean requireConfiguredHashes) {
        // In non-strict mode an empty allowlist still matches an empty report, because both
        // inventories are then empty maps.
        if (requireConfiguredHashes && configuredHashes.isEmpty()) {
            return false;
        }

        Map<String, Integer> configured = createHashInventory(configuredHashes);
        Map<String, Integer> reported = createHashInventory(reportedHashes);
        // Equality of the count maps means the same hashes with the same multiplicity. For
        // example, configured [a, a] against reported [a] gives {a:2} vs {a:1}, so the result is
        // false. An invalid reported entry gives null, which never equals a map.
        return configured != null && configured.equals(reported);
    }

    /**
     * Subset check that preserves duplicate counts. Extra reported hashes are allowed, but every configured
     * allowlist hash must be present with at least the occurrence count required by the allowlist.
     */
    public static boolean hasMissingHashInventoryEntries(Collection<? extends String> configuredHashes,
                                                         Collection<String> reportedHashes,
                                                         boolean requireConfiguredHashes) {
        if (requireConfiguredHashes && configuredHashes.isEmpty()) {
            return true;
        }

        Map<String, Integer> configured = createHashInventory(configuredHashes);
        Map<String, Integer> reported = createHashInventory(reportedHashes);
        // An invalid entry on either side is treated as missing, so the check fails closed.
        if (configured == null || reported == null) {
            return true;
        }

        // True if any configured hash is reported fewer times than required. For example,
        // configured {a:2} with reported {a:1, b:1} gives 1 < 2, so true; reported {a:3} gives
        // false.
        return configured.entrySet().stream()
                .anyMatch(entry -> reported.getOrDefault(entry.getKey(), 0) < entry.getValue());
    }

    private static Map<String, Integer> createHashInventory(Collection<? extends String> hashes) {
        Map<String, Integer> inventory = new HashMap<>();

        for (String hash : hashes) {
            if (hash == null) {
                return null;
            }

            // Locale.ROOT keeps the lowercasing independent of the server's default locale.
            String normalized = hash.toLowerCase(Locale.ROOT);
            // Requires exactly 64 hex digits. Uppercase input passes because it was lowercased
            // first.
            if (!normalized.matches("[0-9a-f]{64}")) {
                return null;
            }

            // Duplicates accumulate, so an uppercase and a lowercase copy of one hash count as 2.
            inventory.merge(normalized, 1, Integer::sum);
        }

        return inventory;
    }

    /**
     * Formats a set of strings into a comma-separated list.
     */
    public static String formatList(Set<String> entries) {
        // Sorting makes the output stable regardless of the set's iteration order: {"b", "a"}
        // gives "a, b".
        if (entries == null || entries.isEmpty()) return "None";
        return entries.stream().sorted().collect(Collectors.joining(", "));
    }
}
