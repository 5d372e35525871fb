package com.dorbetix.safeguard.server.screenshot.request;

import java.io.ByteArrayOutputStream;

/** Assembles one uploaded screenshot from its chunks, within the size and count its first chunk announced. */
public class PendingScreenshot {

    private final int totalSize;
    private final byte[][] chunks;
    private int receivedChunks;
    private long receivedBytes;

    public PendingScreenshot(int totalSize, int totalChunks) {
        this.totalSize = totalSize;
        this.chunks = new byte[totalChunks][];
    }

    public boolean matches(int totalSize, int totalChunks) {
        return this.totalSize == totalSize && this.chunks.length == totalChunks;
    }

    /** Accepts each index once and never more bytes than announced. */
    public boolean addChunk(int index, byte[] data) {
        if (index < 0 || index >= chunks.length || chunks[index] != null
                || receivedBytes + data.length > totalSize) {
            return false;
        }
        chunks[index] = data;
        receivedChunks++;
        receivedBytes += data.length;
        return true;
    }

    public boolean hasAllChunks() {
        return receivedChunks == chunks.length;
    }

    public boolean isComplete() {
        return hasAllChunks() && receivedBytes == totalSize;
    }

    public byte[] build() {
        if (!isComplete()) {
            throw new IllegalStateException("Screenshot upload is incomplete");
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(totalSize);
        for (byte[] chunk : chunks) {
            output.writeBytes(chunk);
        }
        return output.toByteArray();
    }
}
