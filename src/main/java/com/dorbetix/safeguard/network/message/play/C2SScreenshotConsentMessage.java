/*
 * Carries a player's reply to a screenshot consent request: an acceptance passes the nonce to the
 * consent manager, and a refusal ignores it. On the server thread, replies beyond five per player
 * in a 60-second window are dropped without effect.
 */
package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SScreenshotConsentMessage(boolean accepted, String nonce)
{
	public static void encode(C2SScreenshotConsentMessage packet, FriendlyByteBuf buf)
	{
		buf.writeBoolean(packet.accepted());
		buf.m_130072_(packet.nonce(), 128);
	}

	public static C2SScreenshotConsentMessage decode(FriendlyByteBuf buf)
	{
		// Read order must mirror encode: the boolean first, then a nonce of at most 128
		// characters.
		return new C2SScreenshotConsentMessage(buf.readBoolean(), buf.m_130136_(128));
	}

	public static void handle(C2SScreenshotConsentMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() ->
		{
			ServerPlayer player = ctx.get().getSender();
			if (player == null)
			{
				return;
			}
			if (!Safeguard.getInstance().getPacketRateLimiter().allow(player, "screenshot_consent", 5, 60_000L))
			{
				return;
			}

			if (packet.accepted())
			{
				Safeguard.getInstance().getScreenshotConsentManager().accept(player, packet.nonce());
			}
			else
			{
				Safeguard.getInstance().getScreenshotConsentManager().decline(player);
			}
		});
		ctx.get().setPacketHandled(true);
	}
}
