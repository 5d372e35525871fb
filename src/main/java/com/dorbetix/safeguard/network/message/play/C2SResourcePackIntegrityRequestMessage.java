package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.util.ClientIntegrityUtil;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SResourcePackIntegrityRequestMessage()
{
	public static void encode(C2SResourcePackIntegrityRequestMessage packet, FriendlyByteBuf buf)
	{
	}

	public static C2SResourcePackIntegrityRequestMessage decode(FriendlyByteBuf buf)
	{
		return new C2SResourcePackIntegrityRequestMessage();
	}

	public static void handle(C2SResourcePackIntegrityRequestMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() ->
		{
			ServerPlayer player = ctx.get().getSender();
			if (player == null)
			{
				return;
			}
			if (!Safeguard.getInstance().getPacketRateLimiter().allow(player, "resource_pack_request", 5, 60_000L))
			{
				return;
			}

			if (Safeguard.isEnabled() && ServerConfig.isResourcePackCheckingEnabled() && !ClientIntegrityUtil.shouldBypass(player.m_142081_()))
			{
				Safeguard.getInstance().getResourcePackIntegrityManager().requestCheck(player);
			}
		});
		ctx.get().setPacketHandled(true);
	}
}
