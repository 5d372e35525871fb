package com.dorbetix.safeguard.client;

import com.dorbetix.safeguard.IModDist;
import com.dorbetix.safeguard.server.ReachCheck;
import com.dorbetix.safeguard.server.ServerDist;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ClientDist implements IModDist {

	private final ClientSettings settings;
	private final ClientModScanner modScanner;
	private final ClientScreenshotHandler screenshotHandler;

	public ClientDist() {
		this.settings = new ClientSettings();
		this.modScanner = new ClientModScanner();
		this.screenshotHandler = new ClientScreenshotHandler();

		ServerDist.registerEvents();

		MinecraftForge.EVENT_BUS.register(this);
	}

	public ClientSettings getSettings() {
		return this.settings;
	}

	public ClientModScanner getModScanner() {
		return this.modScanner;
	}

	public ClientScreenshotHandler getScreenshotHandler() {
		return this.screenshotHandler;
	}

	@SubscribeEvent
	public void handleLogout(ClientPlayerNetworkEvent.LoggedOutEvent event) {
		this.settings.clearConnectionState();
		// Screenshot state is touched from the render thread, so reset it there
		Minecraft.m_91087_().execute(this.screenshotHandler::clearConnectionState);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void handleAttack(AttackEntityEvent event) {
		if (event.getPlayer() instanceof LocalPlayer player && this.settings.isReachCheckingEnabled()
				&& ReachCheck.isBeyondReach(player, event.getTarget(), this.settings.getMaxReachDistance()))
			event.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void handleRender(TickEvent.RenderTickEvent event) {
		if (event.phase == TickEvent.Phase.END)
			this.screenshotHandler.render();
	}

}
