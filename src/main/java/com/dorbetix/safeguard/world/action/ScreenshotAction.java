package com.dorbetix.safeguard.world.action;

/**
 * Screenshot action modes.
 */
public enum ScreenshotAction {
    SAVE,
    DELETE,
    COPY
}
