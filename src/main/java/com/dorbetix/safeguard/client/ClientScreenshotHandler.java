package com.dorbetix.safeguard.client;

import com.dorbetix.safeguard.Safeguard;
import com.dorbetix.safeguard.client.gui.screen.ScreenshotViewerScreen;
import com.dorbetix.safeguard.client.screenshot.ScreenshotCapture;
import com.dorbetix.safeguard.client.screenshot.ScreenshotEncoder;
import com.dorbetix.safeguard.client.screenshot.ScreenshotUpload;
import com.dorbetix.safeguard.network.NetworkChannel;
import com.dorbetix.safeguard.network.message.play.C2SScreenshotChunkMessage;
import com.dorbetix.safeguard.util.SafeguardMessages;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientScreenshotHandler {

	private static final int MAX_REQUESTS = 3;

	private final ScreenshotCapture capture = new ScreenshotCapture();
	private final ScreenshotEncoder encoder = new ScreenshotEncoder();
	private final ExecutorService screenshotWorker = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "Safeguard-ScreenshotEncoder");
		thread.setDaemon(true);
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	});
	private final ArrayDeque<CaptureRequest> requests = new ArrayDeque<>();
	private CaptureRequest active;
	private Future<byte[]> encoding;
	private ScreenshotUpload upload;
	private long captureStarted;
	private final Map<String, PendingViewerScreenshot> viewerScreenshots = new HashMap<>();

	public void screenshot(UUID id) {
		ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
		if (connection == null
				|| (active != null && active.id().equals(id))
				|| requests.stream().anyMatch(request -> request.id().equals(id)))
			return;
		if (requests.size() + (active == null ? 0 : 1) >= MAX_REQUESTS) {
			Safeguard.LOGGER.warn("Screenshot request ignored: capture queue is full");
			return;
		}
		requests.add(new CaptureRequest(id, connection, System.nanoTime() + TimeUnit.SECONDS.toNanos(45)));
	}

	/**
	 * Advances the capture pipeline by one step per frame: wait for encoding,
	 * send the next upload chunk, poll the GPU readback, or start the next queued request.
	 */
	public void render() {
		Minecraft minecraft = Minecraft.m_91087_();
		long now = System.nanoTime();
		try {
			// Drop the active request if its connection is gone or it has expired
			if (active != null && (active.connection() != minecraft.m_91403_() || !active.connection().m_6198_().m_129536_()
					|| now - active.expiresAt() >= 0))
				discardActive();
			if (encoding != null) {
				if (!encoding.isDone())
					return;
				Future<byte[]> completed = encoding;
				encoding = null;
				if (active != null)
					upload = new ScreenshotUpload(active.id(), completed.get(), now);
				return;
			}
			if (upload != null) {
				C2SScreenshotChunkMessage message = upload.next(now);
				if (message != null)
					NetworkChannel.PLAY.getSimpleChannel().sendToServer(message);
				if (upload.isComplete())
					discardActive();
				return;
			}
			if (active != null) {
				if (now - this.captureStarted > TimeUnit.SECONDS.toNanos(5))
					throw new IllegalStateException("Screenshot GPU readback timed out");
				ScreenshotEncoder.Frame frame = capture.poll();
				if (frame != null)
					encoding = screenshotWorker.submit(() -> encoder.encode(frame));
				return;
			}
			CaptureRequest request;
			do {
				if (requests.isEmpty())
					return;
				request = requests.remove();
			} while (request.connection() != minecraft.m_91403_()
					|| !request.connection().m_6198_().m_129536_() || now - request.expiresAt() >= 0);
			active = request;
			captureStarted = now;
			capture.begin(minecraft.m_91385_());
		} catch (Exception e) {
			Safeguard.LOGGER.warn("Could not capture or upload screenshot", e);
			discardActive();
		}
	}

	public void clearConnectionState() {
		requests.clear();
		viewerScreenshots.clear();
		discardActive();
	}

	private void discardActive() {
		capture.close();
		active = null;
		upload = null;
	}

	public void handleViewerChunk(
			String playerName,
			int index,
			int total,
			int chunkIndex,
			int totalChunks,
			int size,
			byte[] chunkData
	) {
		String key = playerName.toLowerCase(Locale.ROOT) + ":" + index;
		PendingViewerScreenshot pending = viewerScreenshots.computeIfAbsent(key, ignored -> new PendingViewerScreenshot(size));

		pending.addChunk(chunkIndex, totalChunks, chunkData);

		if (pending.isComplete()) {
			viewerScreenshots.remove(key);
			openViewer(playerName, pending.build(), index, total);
		}
	}

	private void openViewer(String playerName, byte[] pngData, int index, int total) {
		Minecraft minecraft = Minecraft.m_91087_();

		try {
			NativeImage image = NativeImage.m_85058_(new ByteArrayInputStream(pngData));
			DynamicTexture texture = new DynamicTexture(image);
			ResourceLocation textureLocation = minecraft.m_91097_().m_118490_(
					"screenshot_" + playerName.toLowerCase(Locale.ROOT) + "_" + index + "_" + System.currentTimeMillis(),
					texture
			);

			minecraft.m_91152_(new ScreenshotViewerScreen(
					new TranslatableComponent("screen.safeguard.screenshot.viewer_title", playerName),
					playerName,
					textureLocation,
					image.m_84982_(),
					image.m_85084_(),
					pngData,
					index,
					total
			));
		} catch (Exception e) {
			if (minecraft.f_91074_ != null)
				minecraft.f_91074_.m_5661_(SafeguardMessages.error("message.safeguard.screenshot.open_failed", e.getMessage()), false);
			e.printStackTrace();
		}
	}

	private record CaptureRequest(UUID id, ClientPacketListener connection, long expiresAt) {}

}
