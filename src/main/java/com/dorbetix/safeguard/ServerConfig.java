/*
 * Builds one Forge config spec whose nested sections cover activation, general switches, detection
 * checks with client and resource-pack integrity, screenshots, item tracking and entity
 * visibility, and exposes each setting as a static value handle. The static block defines every
 * entry between matching push and pop calls, builds SPEC, then attaches an in-memory config
 * holding only defaults, so reads return defaults until another config is set on SPEC. isEnabled
 * and isResourcePackCheckingEnabled combine handles into the switches callers query, and
 * VisibilityScope supplies the choices for the entity scope entry.
 */
package com.dorbetix.safeguard;

import com.dorbetix.safeguard.server.screenshot.analysis.ScreenshotAnalyzer;
import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/** Server-authoritative Safeguard configuration. */
public class ServerConfig {
	public static final ForgeConfigSpec SPEC;

	/**
	 * Stored at license.key in this spec; LicenseConfig defines its own key in a separate spec and
	 * config, so the two values are independent.
	 */
	public static final ForgeConfigSpec.ConfigValue<String> LICENSE_KEY;
	public static final ForgeConfigSpec.BooleanValue ENABLED;
	public static final ForgeConfigSpec.BooleanValue CLIENT_INTEGRITY_ENABLED;
	public static final ForgeConfigSpec.BooleanValue RESOURCE_PACK_CHECKING_ENABLED;
	public static final ForgeConfigSpec.BooleanValue SCREENSHOT_CHECKING_ENABLED;
	public static final ForgeConfigSpec.BooleanValue SCREENSHOT_CONSENT_REQUIRED;
	public static final ForgeConfigSpec.IntValue SCREENSHOT_REVIEW_SCORE_THRESHOLD;
	public static final ForgeConfigSpec.BooleanValue FAST_BREAK_CHECKING_ENABLED;
	public static final ForgeConfigSpec.BooleanValue REACH_CHECKING_ENABLED;
	public static final ForgeConfigSpec.DoubleValue MAX_REACH_DISTANCE;
	public static final ForgeConfigSpec.BooleanValue ITEM_TRACKING_ENABLED;
	public static final ForgeConfigSpec.IntValue ITEM_TRACKING_PLAYER_SCAN_INTERVAL_TICKS;
	public static final ForgeConfigSpec.BooleanValue PLAYER_VISIBILITY_ENABLED;
	public static final ForgeConfigSpec.DoubleValue PLAYER_VISIBILITY_MAX_DISTANCE;
	public static final ForgeConfigSpec.DoubleValue PLAYER_VISIBILITY_PADDING;
	public static final ForgeConfigSpec.BooleanValue PLAYER_VISIBILITY_SPECTATOR_BYPASS;
	public static final ForgeConfigSpec.EnumValue<VisibilityScope> ENTITY_VISIBILITY_SCOPE;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ENTITY_VISIBILITY_EXCLUDED_TYPES;

	/**
	 * Only the element type is validated for these lists, so a malformed UUID or hash string is
	 * accepted unchanged.
	 */
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BYPASS_PLAYERS;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_MOD_HASHES;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_RESOURCE_PACK_HASHES;
	public static final ForgeConfigSpec.IntValue VERIFY_TIMEOUT_SECONDS;
	public static final ForgeConfigSpec.IntValue RECHECK_INTERVAL_SECONDS;

	public static final ForgeConfigSpec.BooleanValue AUTO_SCREENSHOT_ENABLED;
	/**
	 * LongValue rather than IntValue because the definition uses long literals for default and
	 * bounds; dropping the L suffixes would pick the int overload and no longer match this field
	 * type.
	 */
	public static final ForgeConfigSpec.LongValue AUTO_SCREENSHOT_INTERVAL_SECONDS;
	public static final ForgeConfigSpec.LongValue AUTO_SCREENSHOT_DELAY_BETWEEN_PLAYERS_SECONDS;
	public static final ForgeConfigSpec.ConfigValue<String> DISCORD_INVITE_URL;

	static {
		// Each push opens a nested section that must be closed by a pop before build; entries in
		// between get dotted paths such as checks.clientIntegrity.enabled, which is why several
		// entries can share the name enabled.
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

		builder.comment("Safeguard activation settings.")
				.push("license");

		LICENSE_KEY = builder
				.comment("Server-side activation key. The key is never sent to clients.")
				.define("key", "");
		builder.pop();

		builder.comment("General Safeguard settings.").push("general");

		ENABLED = builder
				.comment("Enables all Safeguard systems.")
				.define("enabled", true);

		DISCORD_INVITE_URL = builder
				.comment("Discord invite shown alongside Safeguard notices.")
				.define("discordInviteUrl", "https://invite.example/community");
		builder.pop();

		builder.comment("Detection systems and client verification.").push("checks");

		FAST_BREAK_CHECKING_ENABLED = builder
				.comment("Detects blocks broken faster than their calculated mining time.")
				.define("fastBreakEnabled", true);

		REACH_CHECKING_ENABLED = builder
				.comment("Rejects out-of-range melee attacks on the server and client.")
				.define("reachEnabled", true);

		MAX_REACH_DISTANCE = builder
				.comment("Maximum survival melee reach in blocks. Creative mode keeps at least five blocks.")
				.defineInRange("maxReachDistance", 3.5D, 2.5D, 6.0D);

		builder.comment("Client mod integrity verification.")
				.push("clientIntegrity");

		CLIENT_INTEGRITY_ENABLED = builder
				.comment("Verifies the hashes of client mod files.")
				.define("enabled", false);

		BYPASS_PLAYERS = builder
				.comment("Player UUIDs excluded from integrity checks.")
				.defineList("bypassPlayers", List.of(), value -> value instanceof String);

		ALLOWED_MOD_HASHES = builder
				.comment("Allowed SHA-256 client mod hashes. Only Safeguard is required; other listed mods are optional. Every installed non-internal mod, including Safeguard, must have an allowed hash.")
				.defineList("allowedModHashes", List.of(), value -> value instanceof String);

		VERIFY_TIMEOUT_SECONDS = builder
				.comment("Seconds allowed for an integrity response.")
				.defineInRange("verifyTimeoutSeconds", 18, 3, 60);

		// Upper bound 86400 seconds is one day.
		RECHECK_INTERVAL_SECONDS = builder
				.comment("Seconds between recurring client integrity checks.")
				.defineInRange("recheckIntervalSeconds", 45, 10, 86400);

		builder.pop();

		builder.comment("Client resource-pack integrity verification.")
				.push("resourcePacks");

		RESOURCE_PACK_CHECKING_ENABLED = builder
				.comment("Verifies resource-pack hashes on login and reload.")
				.define("enabled", false);

		ALLOWED_RESOURCE_PACK_HASHES = builder
				.comment("Exact SHA-256 resource-pack hash inventory.")
				.defineList("allowedHashes", List.of(), value -> value instanceof String);

		// The first pop closes resourcePacks and the second closes checks; without both,
		// screenshots would nest inside checks and every later path would change.
		builder.pop();
		builder.pop();

		builder.comment("Player screenshot verification.").push("screenshots");

		SCREENSHOT_CHECKING_ENABLED = builder
				.comment("Allows authorized screenshot checks.")
				.define("enabled", true);

		SCREENSHOT_CONSENT_REQUIRED = builder
				.comment("Requires players to accept the screenshot notice on login.")
				.define("requireConsent", true);

		builder.comment("Local screenshot HUD-label and geometry analysis; flags are evidence for review, not proof of cheating.")
				.push("analysis");

		// The default comes from ScreenshotAnalyzer and is subject to the same 1 to 100 range as
		// stored values.
		SCREENSHOT_REVIEW_SCORE_THRESHOLD = builder
				.comment("Minimum review score for suspicious-screenshot events and automatic retention. Incomplete analysis is also retained, without generating a suspicion event from the limit alone. This is a heuristic score, not a confidence percentage.")
				.defineInRange("reviewScoreThreshold", ScreenshotAnalyzer.DEFAULT_REVIEW_THRESHOLD, 1, 100);

		builder.pop();

		builder.comment("Automatic screenshot request scheduling.")
				.push("automatic");

		AUTO_SCREENSHOT_ENABLED = builder
				.comment("Automatically requests screenshots from online players.")
				.define("enabled", false);

		// Default 1800 seconds is 30 minutes; bounds run from 10 seconds to one day.
		AUTO_SCREENSHOT_INTERVAL_SECONDS = builder
				.comment("Seconds between automatic screenshot batches.")
				.defineInRange("intervalSeconds", 1800L, 10L, 86400L);

		AUTO_SCREENSHOT_DELAY_BETWEEN_PLAYERS_SECONDS = builder
				.comment("Seconds between players in an automatic batch.")
				.defineInRange("delayBetweenPlayersSeconds", 3L, 1L, 300L);

		// Closes automatic, then screenshots.
		builder.pop();
		builder.pop();

		builder.comment("Persistent item identity and duplication detection.")
				.push("itemTracking");

		ITEM_TRACKING_ENABLED = builder
				.comment("Assigns identities to item stacks and detects duplicate instances.")
				.define("enabled", true);

		// At 20 ticks per second the default of 100 ticks is 5 seconds; the range spans 1 second
		// to 1 hour.
		ITEM_TRACKING_PLAYER_SCAN_INTERVAL_TICKS = builder
				.comment("Ticks between online-player item reconciliations.")
				.defineInRange("playerScanIntervalTicks", 100, 20, 72000);

		builder.pop();

		builder.comment("Server-side entity anti-ESP. The section name is retained for existing configurations.")
				.push("playerVisibility");

		PLAYER_VISIBILITY_ENABLED = builder
				.comment("Withholds selected entities fully behind opaque blocks from each client's tracker.")
				.define("enabled", true);

		ENTITY_VISIBILITY_SCOPE = builder
				.comment("PLAYERS: players and their vehicle groups. LIVING: also mobs and armor stands. ALL: every normally tracked entity, including items, vehicles and projectiles. ALL can be expensive in crowded areas; use /safeguardvisibility and the load tests.")
				.defineEnum("entityScope", VisibilityScope.PLAYERS);

		// Uses the path-list overload with an empty-list supplier as default and accepts an empty
		// list; each element must be a String for which ResourceLocation.m_135820_ returns
		// non-null, otherwise the list fails validation.
		ENTITY_VISIBILITY_EXCLUDED_TYPES = builder
				.comment("Entity registry IDs exempt from extra filtering, for mod compatibility or performance. Players always remain protected. Riding groups stay together if any member is protected. Example: [\"minecraft:arrow\"]. Also accepts the safeguard:visibility_exempt entity-type tag.")
				.defineListAllowEmpty(List.of("excludedEntityTypes"), List::of,
						value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);

		PLAYER_VISIBILITY_MAX_DISTANCE = builder
				.comment("Maximum selected-entity visibility distance in blocks, also limits ray-tracing work. Vanilla tracking distance still applies.")
				.defineInRange("maxDistance", 256.0D, 16.0D, 512.0D);

		// A value of 0 leaves target bounds unexpanded.
		PLAYER_VISIBILITY_PADDING = builder
				.comment("Expands target bounds to reduce edge pop-in. Larger values reveal entities sooner. The default covers a small amount of movement between server ticks.")
				.defineInRange("boundsPadding", 0.15D, 0.0D, 1.0D);

		PLAYER_VISIBILITY_SPECTATOR_BYPASS = builder
				.comment("Lets server-authorized spectators see through walls. Creative and operators do not automatically bypass visibility.")
				.define("spectatorBypass", true);

		builder.pop();

		// SPEC must exist before installDefaults runs, because it corrects and attaches against
		// SPEC.
		SPEC = builder.build();
		installDefaults();
	}

	/**
	 * Reads whatever config is attached to SPEC, which is the in-memory defaults, so true, unless
	 * another config replaces it.
	 */
	public static boolean isEnabled() {
		return ENABLED.get();
	}

	/**
	 * True when either switch is on; for example clientIntegrity enabled true with resourcePacks
	 * enabled false still returns true. Both default to false, so with defaults attached this
	 * returns false.
	 */
	public static boolean isResourcePackCheckingEnabled() {
		return CLIENT_INTEGRITY_ENABLED.get() || RESOURCE_PACK_CHECKING_ENABLED.get();
	}

	/**
	 * correct fills the empty in-memory config with every default from SPEC, and setConfig
	 * attaches it so the handles above have a config to read from; it is package-private, so only
	 * classes in this package can reattach defaults.
	 */
	static void installDefaults() {
		CommentedConfig defaults = CommentedConfig.inMemory();
		SPEC.correct(defaults);
		SPEC.setConfig(defaults);
	}

	/**
	 * defineEnum stores these constant names, so renaming a constant makes stored values using the
	 * old name invalid.
	 */
	public enum VisibilityScope {
		PLAYERS,
		LIVING,
		ALL
	}
}
