package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.world.action.ScreenshotAction;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SScreenshotActionMessage(String playerName, ScreenshotAction action, int index)
{
	public static void encode(C2SScreenshotActionMessage packet, FriendlyByteBuf buf)
	{
		buf.m_130072_(packet.playerName(), 32);
		buf.m_130068_(packet.action());
		buf.writeInt(packet.index());
	}

	public static C2SScreenshotActionMessage decode(FriendlyByteBuf buf)
	{
		return new C2SScreenshotActionMessage(buf.m_130136_(32), buf.m_130066_(ScreenshotAction.class), buf.readInt());
	}

	public static void handle(C2SScreenshotActionMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() ->
		{
			ServerPlayer player = ctx.get().getSender();
			if (player == null)
			{
				return;
			}
			if (!Safeguard.getInstance().getPacketRateLimiter().allow(player, "screenshot_action", 10, 10_000L))
			{
				return;
			}

			Safeguard.getInstance().getScreenshotManager().handleAction(player, packet.playerName(), packet.action(), packet.index());
		});
		ctx.get().setPacketHandled(true);
	}
}
