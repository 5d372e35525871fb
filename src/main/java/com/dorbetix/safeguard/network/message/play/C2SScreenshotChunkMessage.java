package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SScreenshotChunkMessage(UUID requestId, int index, int totalChunks, int totalSize, byte[] data)
{
	public static final int MAX_CHUNK_SIZE = 24576;

	public static void encode(C2SScreenshotChunkMessage packet, FriendlyByteBuf buf)
	{
		buf.m_130077_(packet.requestId());
		buf.writeInt(packet.index());
		buf.writeInt(packet.totalChunks());
		buf.writeInt(packet.totalSize());
		buf.m_130087_(packet.data());
	}

	public static C2SScreenshotChunkMessage decode(FriendlyByteBuf buf)
	{
		return new C2SScreenshotChunkMessage(buf.m_130259_(), buf.readInt(), buf.readInt(), buf.readInt(), buf.m_130101_(MAX_CHUNK_SIZE));
	}

	public static void handle(C2SScreenshotChunkMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() ->
		{
			ServerPlayer player = ctx.get().getSender();
			if (player == null)
			{
				return;
			}
			if (!Safeguard.getInstance().getPacketRateLimiter().allow(player, "screenshot_chunk", 600, 60_000L))
			{
				return;
			}

			Safeguard.getInstance().getScreenshotManager().handleChunk(player, packet.requestId(), packet.index(),
				packet.totalChunks(), packet.totalSize(), packet.data());
		});
		ctx.get().setPacketHandled(true);
	}
}
