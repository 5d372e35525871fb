/*
 * Carries the server's Safeguard settings to the client: the enabled flag, the reach-check flag
 * with its maximum distance, and an invite URL string. encode and decode move the four values in
 * one fixed order. handle applies them to the client settings only when running on the client
 * side.
 */
package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record S2CServerSettingsMessage(boolean enabled, boolean reachCheckingEnabled, double maxReachDistance,
		String discordInviteUrl) {

	@SuppressWarnings("deprecation")
	public void encode(FriendlyByteBuf buffer) {

		// The field order here must match decode exactly: two booleans, a double, then the string.
		buffer.writeBoolean(this.enabled());
		buffer.writeBoolean(this.reachCheckingEnabled());
		buffer.writeDouble(this.maxReachDistance());
		// The 512 passed here is the same limit decode passes, so both sides agree on the string's
		// size bound.
		buffer.m_130072_(this.discordInviteUrl(), 512);
	}

	public static S2CServerSettingsMessage decode(FriendlyByteBuf buffer) {

		return new S2CServerSettingsMessage(buffer.readBoolean(), buffer.readBoolean(), buffer.readDouble(),
				buffer.m_130136_(512));
	}

	public void handle(Supplier<NetworkEvent.Context> context) {

		// DistExecutor runs the update only on the client distribution, so loading this record on
		// a dedicated server never touches the client settings.
		context.get().enqueueWork(() -> DistExecutor
				.unsafeRunWhenOn(Dist.CLIENT,
						() -> () -> Safeguard.getInstance().getClientDist().getSettings().update(this.enabled(),
								this.reachCheckingEnabled(), this.maxReachDistance(), this.discordInviteUrl())));
		// The packet is marked handled at once, while the settings update itself still waits on
		// the work queue.
		context.get().setPacketHandled(true);
	}
}
