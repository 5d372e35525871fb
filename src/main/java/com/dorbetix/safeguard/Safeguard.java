/*
 * Acts as the mod's entry object: on load it builds one instance of each server, network,
 * screenshot, item-tracking, permission and command component, and publishes itself through a
 * static accessor so other code can reach those components. The constructor also picks a client-
 * or server-specific object and loads the network channels. isEnabled is the combined switch: the
 * config must be enabled and the license must be valid.
 */
package com.dorbetix.safeguard;

import com.dorbetix.safeguard.client.ClientDist;
import com.dorbetix.safeguard.commands.SafeguardCommands;
import com.dorbetix.safeguard.license.LicenseHandler;
import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.PacketRateLimiter;
import com.dorbetix.safeguard.permission.Permissions;
import com.dorbetix.safeguard.server.FastBreakCheck;
import com.dorbetix.safeguard.server.ReachCheck;
import com.dorbetix.safeguard.server.ServerDist;
import com.dorbetix.safeguard.server.integrity.ClientIntegrityManager;
import com.dorbetix.safeguard.server.integrity.ResourcePackIntegrityManager;
import com.dorbetix.safeguard.server.screenshot.ScreenshotConsentManager;
import com.dorbetix.safeguard.server.screenshot.ScreenshotManager;
import com.dorbetix.safeguard.server.visibility.PlayerVisibility;
import com.dorbetix.safeguard.world.item.tracking.ItemTrackingEventHandler;
import com.dorbetix.safeguard.world.item.tracking.ItemTrackingManager;

import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Main mod entry point. */
@Mod(Safeguard.MOD_ID)
public class Safeguard {
	public static final String MOD_ID = "safeguard";
	public static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Set in the constructor body, which runs after every field initializer below, so those
	 * initializers and the objects they build cannot obtain this instance through getInstance on
	 * first construction.
	 */
	private static Safeguard instance;
	private final PlayerVisibility playerVisibility = new PlayerVisibility();
	private final PacketRateLimiter packetRateLimiter = new PacketRateLimiter();
	private final ClientIntegrityManager clientIntegrityManager = new ClientIntegrityManager();
	private final ResourcePackIntegrityManager resourcePackIntegrityManager = new ResourcePackIntegrityManager();
	private final ScreenshotConsentManager screenshotConsentManager = new ScreenshotConsentManager();
	/**
	 * Field initializers run in textual order, so components that take another component must be
	 * declared after it; here the screenshot manager gets the same consent manager instance
	 * exposed by getScreenshotConsentManager.
	 */
	private final ScreenshotManager screenshotManager = new ScreenshotManager(screenshotConsentManager);
	private final FastBreakCheck fastBreakCheck = new FastBreakCheck();
	private final ReachCheck reachCheck = new ReachCheck();
	private final ItemTrackingManager itemTrackingManager = new ItemTrackingManager();
	/**
	 * The handler receives the shared tracking manager, so it and getItemTrackingManager refer to
	 * one object.
	 */
	private final ItemTrackingEventHandler itemTrackingEventHandler = new ItemTrackingEventHandler(itemTrackingManager);
	private final Permissions permissions = new Permissions();
	private final SafeguardCommands safeguardCommands = new SafeguardCommands(permissions);
	private final SafeguardConfigManager configManager = new SafeguardConfigManager();
	private final IModDist modDist;

	public Safeguard() {
		instance = this;
		// DistExecutor runs the first supplier on a physical client and the second on a dedicated
		// server; the nested lambdas keep the other side's class from being loaded.
		modDist = DistExecutor.unsafeRunForDist(() -> ClientDist::new, () -> ServerDist::new);
		// Runs after instance and modDist are assigned, so both are set by the time channels load.
		NetworkChannel.loadChannels();
		LOGGER.info("Safeguard initialized");
	}

	public static Safeguard getInstance() { return instance; }
	public IModDist getModDist() { return modDist; }
	public PlayerVisibility getPlayerVisibility() { return playerVisibility; }
	public PacketRateLimiter getPacketRateLimiter() { return packetRateLimiter; }
	public ClientIntegrityManager getClientIntegrityManager() { return clientIntegrityManager; }
	public ResourcePackIntegrityManager getResourcePackIntegrityManager() { return resourcePackIntegrityManager; }
	public ScreenshotConsentManager getScreenshotConsentManager() { return screenshotConsentManager; }
	public ScreenshotManager getScreenshotManager() { return screenshotManager; }
	public FastBreakCheck getFastBreakCheck() { return fastBreakCheck; }
	public ReachCheck getReachCheck() { return reachCheck; }
	public ItemTrackingEventHandler getItemTrackingEventHandler() { return itemTrackingEventHandler; }
	public ItemTrackingManager getItemTrackingManager() { return itemTrackingManager; }
	public Permissions getPermissions() { return permissions; }
	public SafeguardCommands getCommands() { return safeguardCommands; }
	public SafeguardConfigManager getConfigManager() { return configManager; }

	/**
	 * modDist is fixed at construction, so this either always returns the same object or always
	 * throws for the life of the mod; on a physical client getServerDist throws instead.
	 */
	public ClientDist getClientDist() {
		if (modDist instanceof ClientDist clientDist) return clientDist;
		throw new IllegalStateException("Accessing client dist on the server");
	}

	public ServerDist getServerDist() {
		if (modDist instanceof ServerDist serverDist) return serverDist;
		throw new IllegalStateException("Accessing server dist on the client");
	}

	/**
	 * Both conditions must hold; because && short-circuits, LicenseHandler.isValid is not called
	 * when the config switch is off.
	 */
	public static boolean isEnabled() {
		return ServerConfig.isEnabled() && LicenseHandler.isValid();
	}
}
