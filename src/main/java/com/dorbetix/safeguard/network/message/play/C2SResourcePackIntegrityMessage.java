package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.client.ClientModScanner;
import com.dorbetix.safeguard.util.ClientIntegrityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SResourcePackIntegrityMessage(String nonce, List<ClientModScanner.ClientModInfo> entries)
{
	// The same wire form as the integrity proof, which also carries resource packs
	public static void encode(C2SResourcePackIntegrityMessage packet, FriendlyByteBuf buffer)
	{
		C2SIntegrityProofMessage.encode(new C2SIntegrityProofMessage(packet.nonce, packet.entries), buffer);
	}

	public static C2SResourcePackIntegrityMessage decode(FriendlyByteBuf buffer)
	{
		C2SIntegrityProofMessage proof = C2SIntegrityProofMessage.decode(buffer);
		return new C2SResourcePackIntegrityMessage(proof.nonce(), proof.entries());
	}

	public static void handle(C2SResourcePackIntegrityMessage packet, Supplier<NetworkEvent.Context> context)
	{
		context.get().enqueueWork(() ->
		{
			ServerPlayer player = context.get().getSender();
			if (player == null)
			{
				return;
			}

			if (!Safeguard.isEnabled() || !ServerConfig.isResourcePackCheckingEnabled() || ClientIntegrityUtil.shouldBypass(player.m_142081_()))
			{
				Safeguard.getInstance().getResourcePackIntegrityManager().handleLogout(player.m_142081_());
				return;
			}

			if (!Safeguard.getInstance().getResourcePackIntegrityManager().verifyAndConsume(player, packet.nonce))
			{
				return;
			}

			Set<String> allowedHashes = ServerConfig.ALLOWED_RESOURCE_PACK_HASHES.get().stream().map(String::toLowerCase).collect(Collectors.toSet());
			Set<String> invalidResourcePacks = new HashSet<>();
			List<String> reportedHashes = new ArrayList<>();
			for (ClientModScanner.ClientModInfo entry : packet.entries)
			{
				reportedHashes.add(entry.hash());
				if (!allowedHashes.contains(entry.hash()))
				{
					invalidResourcePacks.add(entry.id().replace("resourcepack:", ""));
				}
			}

			if (!ClientIntegrityUtil.matchesHashInventory(ServerConfig.ALLOWED_RESOURCE_PACK_HASHES.get(), reportedHashes, false)
				&& (invalidResourcePacks.isEmpty() || ClientIntegrityUtil.hasMissingHashInventoryEntries(
				ServerConfig.ALLOWED_RESOURCE_PACK_HASHES.get(), reportedHashes, false)))
			{
				invalidResourcePacks.add("Incomplete resource-pack inventory");
			}

			if (!invalidResourcePacks.isEmpty())
			{
				player.f_8906_.m_9942_(new TranslatableComponent("disconnect.safeguard.only_invalid_resourcepacks").m_130940_(ChatFormatting.RED)
					.m_130946_("\n\n")
					.m_7220_(new TranslatableComponent("disconnect.safeguard.invalid_resourcepacks").m_130940_(ChatFormatting.RED))
					.m_130946_(" ")
					.m_7220_(new TextComponent(ClientIntegrityUtil.formatList(invalidResourcePacks)).m_130940_(ChatFormatting.WHITE)));
			}
		});
		context.get().setPacketHandled(true);
	}
}
