package com.dorbetix.safeguard.server.screenshot.request;

import java.util.UUID;

/** A screenshot asked of a target player, answered by chunk uploads that carry its id. */
public record ScreenshotRequest(UUID requestId, UUID requesterUuid, UUID targetUuid, long createdAt) {
}
