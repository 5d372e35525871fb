package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.client.gui.screen.ScreenshotConsentScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record S2CScreenshotConsentRequestMessage(String nonce)
{
	public static void encode(S2CScreenshotConsentRequestMessage packet, FriendlyByteBuf buf)
	{
		buf.m_130072_(packet.nonce(), 128);
	}

	public static S2CScreenshotConsentRequestMessage decode(FriendlyByteBuf buf)
	{
		return new S2CScreenshotConsentRequestMessage(buf.m_130136_(128));
	}

	public static void handle(S2CScreenshotConsentRequestMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> Minecraft.m_91087_().m_91152_(new ScreenshotConsentScreen(packet.nonce())));
		ctx.get().setPacketHandled(true);
	}
}
