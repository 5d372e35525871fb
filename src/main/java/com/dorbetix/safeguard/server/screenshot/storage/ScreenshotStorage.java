package com.dorbetix.safeguard.server.screenshot.storage;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/** Where processed screenshots are kept, per player, newest first. */
public interface ScreenshotStorage {

    Path save(String playerName, byte[] pngData) throws IOException;

    List<Path> findByPlayer(String playerName) throws IOException;

    Path getLatest(String playerName) throws IOException;

    List<String> findPlayerNames();

    void delete(Path screenshot) throws IOException;

    Path moveToSaved(Path screenshot, String savedBy) throws IOException;
}
