package com.dorbetix.safeguard.client;

public class ClientSettings {

	private static final String DEFAULT_DISCORD_INVITE_URL = "https://chat.example/invite";

	private volatile boolean enabled;
	private volatile boolean reachCheckingEnabled;
	private volatile double maxReachDistance = 3.5d;
	private volatile String discordInviteUrl = DEFAULT_DISCORD_INVITE_URL;

	public void update(
			boolean enabled,
			boolean reachCheckingEnabled,
			double maxReachDistance,
			String discordInviteUrl
	) {
		this.enabled = enabled;
		this.reachCheckingEnabled = enabled && reachCheckingEnabled;
		this.maxReachDistance = Math.max(2.5d, Math.min(6.0d, maxReachDistance));
		this.discordInviteUrl = discordInviteUrl != null && !discordInviteUrl.isBlank()
				? discordInviteUrl
				: DEFAULT_DISCORD_INVITE_URL;
	}

	public void clearConnectionState() {
		this.enabled = false;
		this.reachCheckingEnabled = false;
		this.maxReachDistance = 3.5d;
	}

	public boolean isReachCheckingEnabled() {
		return this.enabled && this.reachCheckingEnabled;
	}

	public double getMaxReachDistance() {
		return this.maxReachDistance;
	}

	public String getDiscordInviteUrl() {
		return this.discordInviteUrl;
	}
}
