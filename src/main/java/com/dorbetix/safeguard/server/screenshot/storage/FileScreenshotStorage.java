package com.dorbetix.safeguard.server.screenshot.storage;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.server.screenshot.analysis.ScreenshotAnalysis;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Keeps each player's screenshots under {@code <world>/safeguard/screenshots/<player>/}, named by capture time,
 * and those kept aside under its {@code saved/} folder.
 */
public class FileScreenshotStorage implements ScreenshotStorage {

    private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");
    private static final String SAVED_FOLDER = "saved";

    private Path root() {
        return Safeguard.getInstance().getConfigManager().getDirectory(ServerLifecycleHooks.getCurrentServer())
                .resolve("screenshots");
    }

    @Override
    public synchronized Path save(String playerName, byte[] pngData) throws IOException {
        Path directory = root().resolve(playerName);
        Files.createDirectories(directory);
        String stem = LocalDateTime.now().format(FILE_TIME);
        Path file = directory.resolve(stem + ".png");
        for (int i = 1; Files.exists(file); i++) {
            file = directory.resolve(stem + "_" + i + ".png");
        }
        Files.write(file, pngData);
        return file;
    }

    @Override
    public List<Path> findByPlayer(String playerName) throws IOException {
        Path directory = root().resolve(playerName);
        if (!Files.isDirectory(directory)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(directory)) {
            return files.filter(file -> Files.isRegularFile(file) && file.getFileName().toString().endsWith(".png"))
                    .sorted(Comparator.comparing((Path file) -> file.getFileName().toString()).reversed())
                    .toList();
        }
    }

    @Override
    public Path getLatest(String playerName) throws IOException {
        List<Path> screenshots = findByPlayer(playerName);
        return screenshots.isEmpty() ? null : screenshots.get(0);
    }

    @Override
    public List<String> findPlayerNames() {
        try (Stream<Path> directories = Files.list(root())) {
            return directories.filter(Files::isDirectory).filter(directory -> {
                try {
                    return !findByPlayer(directory.getFileName().toString()).isEmpty();
                } catch (IOException e) {
                    return false;
                }
            }).map(directory -> directory.getFileName().toString()).sorted().toList();
        } catch (IOException e) {
            return List.of();
        }
    }

    @Override
    public void delete(Path screenshot) throws IOException {
        Files.deleteIfExists(screenshot);
        Files.deleteIfExists(ScreenshotAnalysis.reportPath(screenshot));
    }

    @Override
    public Path moveToSaved(Path screenshot, String savedBy) throws IOException {
        Path directory = screenshot.resolveSibling(SAVED_FOLDER);
        Files.createDirectories(directory);
        String name = screenshot.getFileName().toString();
        Path target = directory.resolve(name.substring(0, name.length() - ".png".length()) + "_saved-by-" + savedBy + ".png");
        Files.move(screenshot, target);
        Path report = ScreenshotAnalysis.reportPath(screenshot);
        if (Files.exists(report)) {
            Files.move(report, ScreenshotAnalysis.reportPath(target));
        }
        return target;
    }
}
