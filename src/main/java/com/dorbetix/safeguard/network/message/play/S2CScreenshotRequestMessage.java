package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record S2CScreenshotRequestMessage(UUID requestId, String requesterName)
{
	public static void encode(S2CScreenshotRequestMessage packet, FriendlyByteBuf buf)
	{
		buf.m_130077_(packet.requestId());
		buf.m_130072_(packet.requesterName(), 32);
	}

	public static S2CScreenshotRequestMessage decode(FriendlyByteBuf buf)
	{
		return new S2CScreenshotRequestMessage(buf.m_130259_(), buf.m_130136_(32));
	}

	public static void handle(S2CScreenshotRequestMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> Safeguard.getInstance().getClientDist().getScreenshotHandler().screenshot(packet.requestId()));
		ctx.get().setPacketHandled(true);
	}
}
