/*
 * Asks the server to reopen the screenshot viewer for a named player at a given index, with each
 * sender limited to 20 requests per 10 seconds.
 */
package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SScreenshotNavigateMessage(String playerName, int index)
{
	public static void encode(C2SScreenshotNavigateMessage packet, FriendlyByteBuf buf)
	{
		buf.m_130072_(packet.playerName, 32);
		buf.writeInt(packet.index);
	}

	public static C2SScreenshotNavigateMessage decode(FriendlyByteBuf buf)
	{
		return new C2SScreenshotNavigateMessage(buf.m_130136_(32), buf.readInt());
	}

	public static void handle(C2SScreenshotNavigateMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		// Unlike the other handlers, this reads the sender before the work is queued; a null
		// sender skips the request.
		ServerPlayer viewer = ctx.get().getSender();
		ctx.get().enqueueWork(() ->
		{
			if (viewer != null)
			{
				if (!Safeguard.getInstance().getPacketRateLimiter().allow(viewer, "screenshot_navigate", 20, 10_000L))
				{
					return;
				}
				// The index is passed on exactly as received, negative values included.
				Safeguard.getInstance().getScreenshotManager().openScreenshotViewer(viewer, packet.playerName(), packet.index());
			}
		});
		ctx.get().setPacketHandled(true);
	}
}
