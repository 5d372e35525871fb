/*
 * Answers a server integrity challenge by scanning the client's mods and resource packs and
 * sending them back in a proof message that carries the same nonce. The nonce arrives through
 * decode and is written back by encode in the same single field. handle does the scan and the
 * reply on the work queue, then marks the packet handled.
 */
package com.dorbetix.safeguard.network.message.play;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.client.ClientModScanner;
import com.dorbetix.safeguard.network.NetworkChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record S2CIntegrityChallengeMessage(String nonce) {

	public static void encode(S2CIntegrityChallengeMessage packet, FriendlyByteBuf buffer) {

		// The nonce is the only field, so decode must read exactly this one value back.
		buffer.m_130070_(packet.nonce);
	}

	public static S2CIntegrityChallengeMessage decode(FriendlyByteBuf buffer) {

		return new S2CIntegrityChallengeMessage(buffer.m_130277_());
	}

	public static void handle(S2CIntegrityChallengeMessage packet, Supplier<NetworkEvent.Context> context) {

		// The scan and the send run inside enqueueWork, so they happen on the thread that runs
		// queued work rather than on the network thread that delivered the packet.
		context.get().enqueueWork(() -> {
			// Scanned mods go first and resource packs after them, both in one list, so the proof
			// lists them in that order.
			List<ClientModScanner.ClientModInfo> mods = new ArrayList<>();
			mods.addAll(Safeguard.getInstance().getClientDist().getModScanner().scanMods());
			mods.addAll(Safeguard.getInstance().getClientDist().getModScanner().scanResourcePacks());
			// Echoing the received nonce unchanged lets the server pair this proof with the
			// challenge it sent.
			NetworkChannel.PLAY.getSimpleChannel().sendToServer(new C2SIntegrityProofMessage(packet.nonce(), mods));
		});
		context.get().setPacketHandled(true);
	}
}
