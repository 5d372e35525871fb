/*
 * Creates the mod's single Forge SimpleChannel and registers its thirteen message types on it,
 * each with an encoder, a decoder, a handler and a fixed direction. A peer is accepted only when
 * it reports exactly NETWORK_VERSION. loadChannels must run before any message is sent. Its
 * registration order assigns each type's discriminator, so both sides have to run the same
 * registration code.
 */
package com.dorbetix.safeguard.network;

import com.dorbetix.safeguard.network.message.play.C2SIntegrityProofMessage;
import com.dorbetix.safeguard.network.message.play.C2SResourcePackIntegrityMessage;
import com.dorbetix.safeguard.network.message.play.C2SResourcePackIntegrityRequestMessage;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotActionMessage;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotChunkMessage;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotConsentMessage;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotNavigateMessage;
import com.dorbetix.safeguard.network.message.play.S2CIntegrityChallengeMessage;
import com.dorbetix.safeguard.network.message.play.S2COpenScreenshotViewerMessage;
import com.dorbetix.safeguard.network.message.play.S2CResourcePackIntegrityRequestMessage;
import com.dorbetix.safeguard.network.message.play.S2CScreenshotConsentRequestMessage;
import com.dorbetix.safeguard.network.message.play.S2CScreenshotRequestMessage;
import com.dorbetix.safeguard.network.message.play.S2CServerSettingsMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public enum NetworkChannel
{
	PLAY(new ResourceLocation("safeguard", "play"));

	/**
	 * Both accepted-version checks use exact string equality, so a change to the message list or
	 * to a wire format needs a new value here; otherwise older peers would pass the check but read
	 * discriminators or fields differently.
	 */
	private static final String NETWORK_VERSION = "1.4.0";
	/**
	 * Set once registration has finished, so later calls to loadChannels return early instead of
	 * registering the same message classes again.
	 */
	private static boolean loaded;

	private final SimpleChannel simpleChannel;

	/**
	 * Runs when the enum class is initialised, so the channel is created through NetworkRegistry
	 * the first time NetworkChannel is touched, before loadChannels adds any messages to it.
	 */
	NetworkChannel(ResourceLocation channelName)
	{
		this.simpleChannel = NetworkRegistry.ChannelBuilder.named(channelName)
			.clientAcceptedVersions(NETWORK_VERSION::equals)
			.serverAcceptedVersions(NETWORK_VERSION::equals)
			.networkProtocolVersion(() -> NETWORK_VERSION)
			.simpleChannel();
	}

	public SimpleChannel getSimpleChannel()
	{
		return simpleChannel;
	}

	/**
	 * Because the method is synchronized and checks the loaded flag, concurrent or repeated calls
	 * register the messages only once.
	 */
	public static synchronized void loadChannels()
	{
		if (loaded)
		{
			return;
		}

		SimpleChannel channel = PLAY.simpleChannel;
		// Discriminators follow call order: S2CIntegrityChallengeMessage gets 0,
		// C2SIntegrityProofMessage gets 1, and so on up to S2CServerSettingsMessage at 12.
		// Inserting or reordering an entry shifts every later id.
		int id = 0;
		channel.messageBuilder(S2CIntegrityChallengeMessage.class, id++, NetworkDirection.PLAY_TO_CLIENT)
			.encoder(S2CIntegrityChallengeMessage::encode)
			.decoder(S2CIntegrityChallengeMessage::decode)
			.consumer(S2CIntegrityChallengeMessage::handle)
			.add();
		channel.messageBuilder(C2SIntegrityProofMessage.class, id++, NetworkDirection.PLAY_TO_SERVER)
			.encoder(C2SIntegrityProofMessage::encode)
			.decoder(C2SIntegrityProofMessage::decode)
			.consumer(C2SIntegrityProofMessage::handle)
			.add();
		channel.messageBuilder(C2SResourcePackIntegrityMessage.class, id++, NetworkDirection.PLAY_TO_SERVER)
			.encoder(C2SResourcePackIntegrityMessage::encode)
			.decoder(C2SResourcePackIntegrityMessage::decode)
			.consumer(C2SResourcePackIntegrityMessage::handle)
			.add();
		channel.messageBuilder(S2CScreenshotRequestMessage.class, id++, NetworkDirection.PLAY_TO_CLIENT)
			.encoder(S2CScreenshotRequestMessage::encode)
			.decoder(S2CScreenshotRequestMessage::decode)
			.consumer(S2CScreenshotRequestMessage::handle)
			.add();
		channel.messageBuilder(C2SScreenshotChunkMessage.class, id++, NetworkDirection.PLAY_TO_SERVER)
			.encoder(C2SScreenshotChunkMessage::encode)
			.decoder(C2SScreenshotChunkMessage::decode)
			.consumer(C2SScreenshotChunkMessage::handle)
			.add();
		channel.messageBuilder(S2COpenScreenshotViewerMessage.class, id++, NetworkDirection.PLAY_TO_CLIENT)
			.encoder(S2COpenScreenshotViewerMessage::encode)
			.decoder(S2COpenScreenshotViewerMessage::decode)
			.consumer(S2COpenScreenshotViewerMessage::handle)
			.add();
		channel.messageBuilder(C2SScreenshotActionMessage.class, id++, NetworkDirection.PLAY_TO_SERVER)
			.encoder(C2SScreenshotActionMessage::encode)
			.decoder(C2SScreenshotActionMessage::decode)
			.consumer(C2SScreenshotActionMessage::handle)
			.add();
		channel.messageBuilder(C2SScreenshotNavigateMessage.class, id++, NetworkDirection.PLAY_TO_SERVER)
			.encoder(C2SScreenshotNavigateMessage::encode)
			.decoder(C2SScreenshotNavigateMessage::decode)
			.consumer(C2SScreenshotNavigateMessage::handle)
			.add();
		channel.messageBuilder(S2CScreenshotConsentRequestMessage.class, id++, NetworkDirection.PLAY_TO_CLIENT)
			.encoder(S2CScreenshotConsentRequestMessage::encode)
			.decoder(S2CScreenshotConsentRequestMessage::decode)
			.consumer(S2CScreenshotConsentRequestMessage::handle)
			.add();
		channel.messageBuilder(C2SScreenshotConsentMessage.class, id++, NetworkDirection.PLAY_TO_SERVER)
			.encoder(C2SScreenshotConsentMessage::encode)
			.decoder(C2SScreenshotConsentMessage::decode)
			.consumer(C2SScreenshotConsentMessage::handle)
			.add();
		channel.messageBuilder(S2CResourcePackIntegrityRequestMessage.class, id++, NetworkDirection.PLAY_TO_CLIENT)
			.encoder(S2CResourcePackIntegrityRequestMessage::encode)
			.decoder(S2CResourcePackIntegrityRequestMessage::decode)
			.consumer(S2CResourcePackIntegrityRequestMessage::handle)
			.add();
		channel.messageBuilder(C2SResourcePackIntegrityRequestMessage.class, id++, NetworkDirection.PLAY_TO_SERVER)
			.encoder(C2SResourcePackIntegrityRequestMessage::encode)
			.decoder(C2SResourcePackIntegrityRequestMessage::decode)
			.consumer(C2SResourcePackIntegrityRequestMessage::handle)
			.add();
		// Uses id without incrementing because this is the last registration; a message added
		// after it needs id++ here, or it would share id 12.
		channel.messageBuilder(S2CServerSettingsMessage.class, id, NetworkDirection.PLAY_TO_CLIENT)
			.encoder(S2CServerSettingsMessage::encode)
			.decoder(S2CServerSettingsMessage::decode)
			.consumer(S2CServerSettingsMessage::handle)
			.add();

		// Set only after every registration has returned, so an exception part-way through leaves
		// loaded false.
		loaded = true;
	}
}
