package com.dorbetix.safeguard.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.Pack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

/** Hashes the client's loaded mods and selected resource packs for the server's integrity checks. */
public class ClientModScanner {

	private static final String FILE_PACK_PREFIX = "file/";
	private static final int MAX_PACK_NAME = 51;

	public List<ClientModInfo> scanMods() {
		List<ClientModInfo> mods = new ArrayList<>();
		for (IModInfo mod : ModList.get().getMods()) {
			mods.add(new ClientModInfo(mod.getModId(), mod.getDisplayName(), hash(mod.getOwningFile().getFile().getFilePath())));
		}
		return mods;
	}

	/** Reports each selected pack that lives in the game folder's resourcepacks/; built-in packs are not reported. */
	public List<ClientModInfo> scanResourcePacks() {
		Path folder = Minecraft.m_91087_().f_91069_.toPath().resolve("resourcepacks").normalize();
		List<ClientModInfo> packs = new ArrayList<>();
		for (Pack pack : Minecraft.m_91087_().m_91099_().m_10524_()) {
			if (!pack.m_10446_().startsWith(FILE_PACK_PREFIX)) {
				continue;
			}
			String name = pack.m_10446_().substring(FILE_PACK_PREFIX.length());
			Path path = folder.resolve(name);
			if (!path.normalize().startsWith(folder) || !Files.exists(path)) {
				continue;
			}
			String id = "resourcepack:" + (name.length() > MAX_PACK_NAME ? name.substring(0, MAX_PACK_NAME) : name);
			packs.add(new ClientModInfo(id, name, hash(path)));
		}
		return packs;
	}

	/** SHA-256 of a file, or of a folder's relative paths and contents in path order. */
	private static String hash(Path path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			if (Files.isDirectory(path)) {
				try (Stream<Path> files = Files.walk(path)) {
					for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
						digest.update(path.relativize(file).toString().replace('\\', '/').getBytes(StandardCharsets.UTF_8));
						digest.update(Files.readAllBytes(file));
					}
				}
			} else {
				try (InputStream input = new DigestInputStream(Files.newInputStream(path), digest)) {
					input.transferTo(java.io.OutputStream.nullOutputStream());
				}
			}
			return HexFormat.of().formatHex(digest.digest());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public record ClientModInfo(String id, String name, String hash) {}
}
