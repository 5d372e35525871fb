package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record S2COpenScreenshotViewerMessage(String playerName, int index, int total, int chunkIndex, int totalChunks, int size, byte[] data)
{
	private static final int MAX_CHUNK_SIZE = 24576;

	public static void encode(S2COpenScreenshotViewerMessage packet, FriendlyByteBuf buf)
	{
		buf.m_130072_(packet.playerName(), 32);
		buf.writeInt(packet.index());
		buf.writeInt(packet.total());
		buf.writeInt(packet.chunkIndex());
		buf.writeInt(packet.totalChunks());
		buf.writeInt(packet.size());
		buf.m_130087_(packet.data());
	}

	public static S2COpenScreenshotViewerMessage decode(FriendlyByteBuf buf)
	{
		return new S2COpenScreenshotViewerMessage(buf.m_130136_(32), buf.readInt(), buf.readInt(), buf.readInt(),
			buf.readInt(), buf.readInt(), buf.m_130101_(MAX_CHUNK_SIZE));
	}

	public static void handle(S2COpenScreenshotViewerMessage packet, Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> Safeguard.getInstance().getClientDist().getScreenshotHandler().handleViewerChunk(
			packet.playerName(), packet.index(), packet.total(), packet.chunkIndex(), packet.totalChunks(), packet.size(), packet.data()));
		ctx.get().setPacketHandled(true);
	}
}
