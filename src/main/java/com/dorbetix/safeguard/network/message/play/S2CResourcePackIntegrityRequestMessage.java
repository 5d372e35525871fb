package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.network.NetworkChannel;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record S2CResourcePackIntegrityRequestMessage(String nonce)
{
	public static void encode(S2CResourcePackIntegrityRequestMessage packet, FriendlyByteBuf buf)
	{
		buf.m_130072_(packet.nonce(), 128);
	}

	public static S2CResourcePackIntegrityRequestMessage decode(FriendlyByteBuf buf)
	{
		return new S2CResourcePackIntegrityRequestMessage(buf.m_130136_(128));
	}

	public static void handle(S2CResourcePackIntegrityRequestMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> NetworkChannel.PLAY.getSimpleChannel().sendToServer(new C2SResourcePackIntegrityMessage(
			packet.nonce(), Safeguard.getInstance().getClientDist().getModScanner().scanResourcePacks())));
		ctx.get().setPacketHandled(true);
	}
}
