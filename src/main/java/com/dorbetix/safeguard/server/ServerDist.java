/*
 * Hooks the mod's server-side handlers into the Forge event bus and reacts to server lifecycle and
 * player session events. Constructing ServerDist triggers a one-time registration of the nested
 * EventHandler and several objects obtained from the Safeguard singleton. EventHandler loads
 * configuration before the server starts, registers commands and permission nodes, and drives the
 * per-tick work of the screenshot and resource-pack managers. It also sends each joining player
 * the current settings and starts their checks, and it drops per-player state on logout and shared
 * state on stop.
 */
package com.dorbetix.safeguard.server;

import com.dorbetix.safeguard.IModDist;
import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.S2CServerSettingsMessage;
import com.dorbetix.safeguard.permission.Permissions;
import com.dorbetix.safeguard.util.ClientIntegrityUtil;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

public class ServerDist implements IModDist {

    private static boolean registered = false;

    public ServerDist() {
        registerEvents();
    }

    /**
     * Synchronized so that two threads cannot both read the flag as false and both register.
     */
    public static synchronized void registerEvents() {
        if (registered)
            return;
        registered = true;

        // These objects receive bus events directly, alongside EventHandler. For example, the
        // integrity manager gets its own login, logout and tick events.
        MinecraftForge.EVENT_BUS.register(Safeguard.getInstance().getClientIntegrityManager());
        MinecraftForge.EVENT_BUS.register(new EventHandler());
        MinecraftForge.EVENT_BUS.register(Safeguard.getInstance().getFastBreakCheck());
        MinecraftForge.EVENT_BUS.register(Safeguard.getInstance().getReachCheck());
        MinecraftForge.EVENT_BUS.register(Safeguard.getInstance().getItemTrackingEventHandler());
    }

    public static class EventHandler {
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void registerCommands(RegisterCommandsEvent event) {
            Safeguard.getInstance().getCommands().register(event.getDispatcher());
        }

        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void registerPermissions(PermissionGatherEvent.Nodes event) {
            event.addNodes(
                    Permissions.CLIENT_INTEGRITY,
                    Permissions.SCREENSHOT,
                    Permissions.ITEM_TRACKING);
        }

        /**
         * Activation and enablement are checked in order: a failed load wins over the enabled
         * flag, and ServerConfig.isEnabled() is only consulted after a successful load. Each
         * branch only logs; startup continues either way.
         */
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void handleServerAboutToStart(ServerAboutToStartEvent event) {
            if (!Safeguard.getInstance().getConfigManager().load(event.getServer())) {
                Safeguard.LOGGER.warn("Safeguard is inactive. Add a valid key to world/safeguard/activation.toml and restart the server");
            } else if (!ServerConfig.isEnabled()) {
                Safeguard.LOGGER.info("Safeguard has a valid license but is disabled by configuration");
            } else {
                Safeguard.LOGGER.info("Safeguard license activated");
            }
        }

        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void handleServerStarted(ServerStartedEvent event) {
            Safeguard.getInstance().getPermissions().registerBukkitCommandWrappers();
            Safeguard.getInstance().getPermissions().prioritizeSafeguardCommandsOnArclight();
        }

        /**
         * Releases visibility state, the reported mod lists and the config manager, so nothing
         * from this run carries into a later server start in the same process.
         */
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void handleServerStopped(ServerStoppedEvent event) {
            Safeguard.getInstance().getPlayerVisibility().clear();
            Safeguard.getInstance().getClientIntegrityManager().clearReportedInventories();
            Safeguard.getInstance().getConfigManager().close();
        }

        /**
         * The master switch returns before any manager ticks. Only the auto-screenshot step is
         * limited to the END phase here; the consent and resource-pack managers see both phases
         * and filter by phase themselves.
         */
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void handleServerTick(TickEvent.ServerTickEvent event) {
            if (!Safeguard.isEnabled()) return;
            if (event.phase == TickEvent.Phase.END && ServerConfig.SCREENSHOT_CHECKING_ENABLED.get())
                Safeguard.getInstance().getScreenshotManager().tickAutoScreenshots();
            Safeguard.getInstance().getScreenshotConsentManager().tick(event);
            Safeguard.getInstance().getResourcePackIntegrityManager().tick(event);
        }

        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void handlePlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // Only ServerPlayer instances can be sent packets or checked, so other entity types
            // are ignored.
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            boolean active = Safeguard.isEnabled();
            // Settings go out even when the mod is inactive, so the client is told it is off. The
            // reach flag is forced false in that case, whatever the config says.
            NetworkChannel.PLAY.getSimpleChannel().send(PacketDistributor.PLAYER.with(() -> player),
                    new S2CServerSettingsMessage(active, active && ServerConfig.REACH_CHECKING_ENABLED.get(), ServerConfig.MAX_REACH_DISTANCE.get(), ServerConfig.DISCORD_INVITE_URL.get()));
            // Consent and resource-pack checks start only when the mod is active.
            if (!active) return;
            if (ServerConfig.SCREENSHOT_CHECKING_ENABLED.get() && ServerConfig.SCREENSHOT_CONSENT_REQUIRED.get())
                Safeguard.getInstance().getScreenshotConsentManager().requestConsent(player);
            // Players for whom ClientIntegrityUtil.shouldBypass returns true for their UUID never
            // get a resource-pack request, so no nonce is left pending for them.
            if (ServerConfig.isResourcePackCheckingEnabled() && !ClientIntegrityUtil.shouldBypass(player.m_142081_()))
                Safeguard.getInstance().getResourcePackIntegrityManager().requestCheck(player);
        }

        /**
         * This handler runs even when the mod is disabled, so per-player entries never outlive a
         * session. Visibility needs a ServerPlayer; the other four stores are keyed by UUID and
         * are cleared for any entity.
         */
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void handlePlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            if (event.getEntity() instanceof ServerPlayer player)
                Safeguard.getInstance().getPlayerVisibility().forget(player);
            UUID playerId = event.getEntity().m_142081_();
            Safeguard.getInstance().getScreenshotConsentManager().handleLogout(playerId);
            Safeguard.getInstance().getResourcePackIntegrityManager().handleLogout(playerId);
            Safeguard.getInstance().getFastBreakCheck().handleLogout(playerId);
            Safeguard.getInstance().getPacketRateLimiter().clear(playerId);
        }
    }
}
