package com.dorbetix.safeguard.license;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Set;

/** Accepts a key only when the SHA-256 of the trimmed key is one of the issued keys' hashes. */
class HashLicenseGate implements LicenseGate {

    /** SHA-256 hashes (lowercase hex) of issued keys. None is known to this build, so every key is refused. */
    private static final Set<String> ISSUED_KEY_HASHES = Set.of();

    @Override
    public boolean test(String licenseKey) {
        if (licenseKey == null || licenseKey.isBlank()) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(licenseKey.trim().getBytes(StandardCharsets.UTF_8));
            return ISSUED_KEY_HASHES.contains(HexFormat.of().formatHex(digest));
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }
}
