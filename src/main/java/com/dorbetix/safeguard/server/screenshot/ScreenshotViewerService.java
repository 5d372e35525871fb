package com.dorbetix.safeguard.server.screenshot;

import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.S2COpenScreenshotViewerMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public class ScreenshotViewerService {

    private static final int CHUNK_SIZE = 24 * 1024;

    public void open(ServerPlayer viewer, String playerName, Path screenshot, int screenshotIndex, int totalScreenshots) throws Exception {
        byte[] pngData = Files.readAllBytes(screenshot);

        int totalChunks = (int) Math.ceil(pngData.length / (double) CHUNK_SIZE);

        for (int chunkIndex = 0; chunkIndex < totalChunks; chunkIndex++) {
            int start = chunkIndex * CHUNK_SIZE;
            int end = Math.min(start + CHUNK_SIZE, pngData.length);

            byte[] chunk = Arrays.copyOfRange(pngData, start, end);

            NetworkChannel.PLAY.getSimpleChannel().send(
                    PacketDistributor.PLAYER.with(() -> viewer),
                    new S2COpenScreenshotViewerMessage(
                            playerName,
                            screenshotIndex,
                            totalScreenshots,
                            chunkIndex,
                            totalChunks,
                            pngData.length,
                            chunk
                    )
            );
        }
    }
}
