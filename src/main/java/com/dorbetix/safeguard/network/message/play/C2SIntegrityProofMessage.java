/*
 * Carries the client's answer to an integrity challenge: the challenge nonce plus one entry per
 * mod or resource pack, each with an id, name and hash. Once the sender is known, handle drops the
 * stored challenge on every path, so each nonce is answered once. A missing, expired or mismatched
 * challenge, or a malformed list, disconnects the player with the verification_failed key.
 * Otherwise hashes are checked against the configured allowlists, and any mismatch posts
 * ClientIntegrityViolationEvent and disconnects with the invalid_files key, which
 * DisconnectedScreenMixin also recognises. A clean proof schedules the next check.
 */
package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.ServerConfig;
import com.dorbetix.safeguard.client.ClientModScanner;
import com.dorbetix.safeguard.event.ClientIntegrityViolationEvent;
import com.dorbetix.safeguard.server.integrity.ClientIntegrityManager;
import com.dorbetix.safeguard.util.ClientIntegrityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkEvent;

public record C2SIntegrityProofMessage(String nonce, List<ClientModScanner.ClientModInfo> entries)
{
	/**
	 * A shared cap: encode refuses to write more entries, and decode rejects any count outside 0
	 * to 1024 before it reads entries.
	 */
	private static final int MAX_ENTRIES = 1024;

	public static void encode(C2SIntegrityProofMessage packet, FriendlyByteBuf buffer)
	{
		buffer.m_130072_(packet.nonce, 128);
		if (packet.entries.size() > MAX_ENTRIES)
		{
			throw new IllegalStateException("Too many integrity entries");
		}

		buffer.writeInt(packet.entries.size());
		for (ClientModScanner.ClientModInfo entry : packet.entries)
		{
			buffer.m_130072_(entry.id(), 64);
			buffer.m_130072_(entry.name(), 128);
			buffer.m_130072_(entry.hash(), 64);
		}
	}

	public static C2SIntegrityProofMessage decode(FriendlyByteBuf buffer)
	{
		String nonce = buffer.m_130136_(128);
		int size = buffer.readInt();
		if (size < 0 || size > MAX_ENTRIES)
		{
			throw new IllegalArgumentException("Invalid integrity entry count: " + size);
		}

		List<ClientModScanner.ClientModInfo> entries = new ArrayList<>();
		for (int i = 0; i < size; i++)
		{
			// Ids and hashes are lowercased on read, so the lowercase patterns and the duplicate
			// check in isMalformedProof see the normalised form.
			String id = buffer.m_130136_(64).toLowerCase();
			String name = buffer.m_130136_(128);
			String hash = buffer.m_130136_(64).toLowerCase();
			entries.add(new ClientModScanner.ClientModInfo(id, name, hash));
		}

		return new C2SIntegrityProofMessage(nonce, entries);
	}

	public static void handle(C2SIntegrityProofMessage packet, Supplier<NetworkEvent.Context> context)
	{
		context.get().enqueueWork(() ->
		{
			ServerPlayer player = context.get().getSender();
			if (player == null)
			{
				return;
			}

			// When the mod is disabled, integrity checks are off or the player is bypassed, the
			// challenge is dropped and the player stays connected.
			if (!Safeguard.isEnabled())
			{
				Safeguard.getInstance().getClientIntegrityManager().removeChallenge(player.m_142081_());
				return;
			}

			if (!ServerConfig.CLIENT_INTEGRITY_ENABLED.get())
			{
				Safeguard.getInstance().getClientIntegrityManager().removeChallenge(player.m_142081_());
				return;
			}

			if (ClientIntegrityUtil.shouldBypass(player.m_142081_()))
			{
				Safeguard.getInstance().getClientIntegrityManager().removeChallenge(player.m_142081_());
				return;
			}

			ClientIntegrityManager.ChallengeData challenge = Safeguard.getInstance().getClientIntegrityManager().getChallenge(player.m_142081_());
			// A proof that arrives at or after expireTime is treated like a missing challenge.
			if (challenge == null || System.currentTimeMillis() >= challenge.expireTime())
			{
				Safeguard.getInstance().getClientIntegrityManager().removeChallenge(player.m_142081_());
				player.f_8906_.m_9942_(new TranslatableComponent("disconnect.safeguard.verification_failed").m_130940_(ChatFormatting.RED));
				return;
			}

			if (!challenge.nonce().equals(packet.nonce))
			{
				Safeguard.getInstance().getClientIntegrityManager().removeChallenge(player.m_142081_());
				player.f_8906_.m_9942_(new TranslatableComponent("disconnect.safeguard.verification_failed").m_130940_(ChatFormatting.RED));
				return;
			}

			if (isMalformedProof(packet.entries))
			{
				Safeguard.getInstance().getClientIntegrityManager().removeChallenge(player.m_142081_());
				player.f_8906_.m_9942_(new TranslatableComponent("disconnect.safeguard.verification_failed").m_130940_(ChatFormatting.RED));
				return;
			}

			// Recorded before any hash comparison, so the reported inventory is kept even for a
			// player who is about to be disconnected.
			Safeguard.getInstance().getClientIntegrityManager().recordReportedInventory(player.m_36316_().getName(), packet.entries);

			// Allowlists are lowercased because reported hashes are lowercased too, so config
			// entries match in any case.
			Set<String> allowedHashes = ServerConfig.ALLOWED_MOD_HASHES.get().stream().map(String::toLowerCase).collect(Collectors.toSet());
			Set<String> allowedResourcePackHashes = ServerConfig.ALLOWED_RESOURCE_PACK_HASHES.get().stream().map(String::toLowerCase).collect(Collectors.toSet());
			Set<String> invalidMods = new HashSet<>();
			Set<String> invalidResourcePacks = new HashSet<>();
			List<String> reportedResourcePackHashes = new ArrayList<>();

			for (ClientModScanner.ClientModInfo entry : packet.entries)
			{
				String id = entry.id().toLowerCase();
				String name = entry.name();
				String hash = entry.hash().toLowerCase();

				if (ClientIntegrityUtil.isInternalMod(id))
				{
					continue;
				}

				if (id.startsWith("resourcepack:"))
				{
					reportedResourcePackHashes.add(hash);

					if (!allowedResourcePackHashes.contains(hash))
					{
						// The prefix is stripped so the reason lists the bare pack name. Mods are
						// reported by display name, so two mods that share a name appear once.
						invalidResourcePacks.add(id.replace("resourcepack:", ""));
					}
				}
				else if (!allowedHashes.contains(hash))
				{
					invalidMods.add(name);
				}
			}

			boolean resourcePackInventoryMatches = ClientIntegrityUtil.matchesHashInventory(
				ServerConfig.ALLOWED_RESOURCE_PACK_HASHES.get(), reportedResourcePackHashes, false);
			// Adds a placeholder entry when the pack inventory check fails and either no single
			// pack was flagged to explain it or hasMissingHashInventoryEntries reports a gap.
			if (!resourcePackInventoryMatches && (invalidResourcePacks.isEmpty() || ClientIntegrityUtil.hasMissingHashInventoryEntries(
				ServerConfig.ALLOWED_RESOURCE_PACK_HASHES.get(), reportedResourcePackHashes, false)))
			{
				invalidResourcePacks.add("Incomplete resource-pack inventory");
			}

			if (invalidMods.isEmpty() && invalidResourcePacks.isEmpty())
			{
				Safeguard.getInstance().getClientIntegrityManager().removeChallenge(player.m_142081_());
				Safeguard.getInstance().getClientIntegrityManager().scheduleNextCheck(player.m_142081_());
				return;
			}

			// Listeners run before the disconnect below.
			MinecraftForge.EVENT_BUS.post(new ClientIntegrityViolationEvent(player, invalidMods, invalidResourcePacks));

			MutableComponent message = new TranslatableComponent("disconnect.safeguard.invalid_files").m_130940_(ChatFormatting.RED);

			if (!invalidMods.isEmpty())
			{
				message.m_130946_("\n\n")
					.m_7220_(new TranslatableComponent("disconnect.safeguard.invalid_mods").m_130940_(ChatFormatting.RED))
					.m_130946_(" ")
					.m_7220_(new TextComponent(ClientIntegrityUtil.formatList(invalidMods)).m_130940_(ChatFormatting.WHITE));
			}
			if (!invalidResourcePacks.isEmpty())
			{
				// The first section always follows a blank line, and when both sections are
				// present the pack section follows the mod section after a single newline.
				message.m_130946_("\n");
				if (invalidMods.isEmpty())
				{
					message.m_130946_("\n");
				}
				message.m_7220_(new TranslatableComponent("disconnect.safeguard.invalid_resourcepacks").m_130940_(ChatFormatting.RED))
					.m_130946_(" ")
					.m_7220_(new TextComponent(ClientIntegrityUtil.formatList(invalidResourcePacks)).m_130940_(ChatFormatting.WHITE));
			}

			Safeguard.getInstance().getClientIntegrityManager().removeChallenge(player.m_142081_());
			player.f_8906_.m_9942_(message);
		});
		// Marked handled at once; the checks above run later on the server thread through
		// enqueueWork.
		context.get().setPacketHandled(true);
	}

	// A proof is malformed if it is empty, has bad or duplicate entries, or lacks the core mods
	private static boolean isMalformedProof(List<ClientModScanner.ClientModInfo> entries)
	{
		if (entries.isEmpty())
		{
			return true;
		}

		Set<String> ids = new HashSet<>();
		for (ClientModScanner.ClientModInfo entry : entries)
		{
			// "resourcepack:" is 13 characters, so the 51-character limit keeps a pack id within
			// the same 64 characters as a mod id and decode's read limit. Hashes must be exactly
			// 64 lowercase hex digits, and a repeated id fails the ids.add test.
			boolean validId = entry.id().matches("[a-z0-9_.-]{1,64}") || entry.id().matches("resourcepack:[^\\p{Cntrl}]{1,51}");
			if (!validId || !entry.hash().matches("[0-9a-f]{64}") || entry.name().isBlank()
				|| entry.name().chars().anyMatch(Character::isISOControl) || !ids.add(entry.id()))
			{
				return true;
			}
		}

		// The list must name minecraft, forge and safeguard; a proof missing any of them is
		// rejected even when every entry is well formed.
		return !ids.contains("minecraft") || !ids.contains("forge") || !ids.contains("safeguard");
	}
}
