package com.dorbetix.safeguard.client;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class PendingViewerScreenshot {

	private final int totalSize;
	private final Map<Integer, byte[]> chunks = new HashMap<>();

	private int totalChunks = -1;
	private long receivedBytes;

	public PendingViewerScreenshot(int totalSize) {
		this.totalSize = totalSize;
	}

	public void addChunk(int chunkIndex, int totalChunks, byte[] data) {
		if (chunkIndex < 0 || data == null || totalChunks <= 0 || chunkIndex >= totalChunks || this.totalSize < 0)
			return;

		// The first chunk fixes the expected chunk count; mismatching chunks are ignored
		if (this.totalChunks == -1)
			this.totalChunks = totalChunks;

		if (this.totalChunks != totalChunks)
			return;

		byte[] previous = this.chunks.get(chunkIndex);
		long updatedBytes = this.receivedBytes - (previous == null ? 0 : previous.length) + data.length;

		// Chunks never add up to more than the announced screenshot size
		if (updatedBytes > this.totalSize)
			return;

		this.chunks.put(chunkIndex, data);
		this.receivedBytes = updatedBytes;
	}

	public boolean isComplete() {
		return this.totalChunks > 0 && this.chunks.size() == this.totalChunks;
	}

	public byte[] build() {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream((int) this.receivedBytes);

		try {
			for (int chunkIndex = 0; chunkIndex < this.totalChunks; ++chunkIndex) {
				byte[] chunk = this.chunks.get(chunkIndex);

				if (chunk == null)
					throw new IllegalStateException("Missing viewer screenshot chunk " + chunkIndex);

				outputStream.write(chunk);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		byte[] result = outputStream.toByteArray();

		if (result.length != this.totalSize)
			throw new IllegalStateException("Invalid viewer screenshot size");

		return result;
	}

}
