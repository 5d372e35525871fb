package com.dorbetix.safeguard;

import com.dorbetix.safeguard.license.LicenseHandler;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.ForgeConfigSpec;

/** Loads the per-world settings under {@code <world>/safeguard/} and decides whether the licence is valid. */
public class SafeguardConfigManager {

	private static final String SERVER_FILE = "safeguard-server.toml";
	private static final String ACTIVATION_FILE = "activation.toml";

	private CommentedFileConfig serverConfig;
	private CommentedFileConfig activationConfig;

	/** Loads both settings files, writing defaults with their comments where absent; returns whether the licence is valid. */
	public synchronized boolean load(MinecraftServer server) {
		close();
		Path directory = getDirectory(server);
		try {
			Files.createDirectories(directory);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not create " + directory, e);
		}
		this.serverConfig = open(directory.resolve(SERVER_FILE), ServerConfig.SPEC);
		this.activationConfig = open(directory.resolve(ACTIVATION_FILE), LicenseConfig.SPEC);
		return LicenseHandler.isValid();
	}

	private CommentedFileConfig open(Path file, ForgeConfigSpec spec) {
		CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder()
				.writingMode(WritingMode.REPLACE).build();
		config.load();
		spec.correct(config);
		config.save();
		spec.setConfig(config);
		return config;
	}

	public Path getDirectory(MinecraftServer server) {
		return server.m_129843_(LevelResource.f_78182_).resolve(Safeguard.MOD_ID);
	}

	/** Closes the files and returns both specs to their in-memory defaults. */
	public synchronized void close() {
		if (this.serverConfig != null) this.serverConfig.close();
		if (this.activationConfig != null) this.activationConfig.close();
		this.serverConfig = null;
		this.activationConfig = null;
		ServerConfig.installDefaults();
		LicenseConfig.installDefaults();
	}
}
