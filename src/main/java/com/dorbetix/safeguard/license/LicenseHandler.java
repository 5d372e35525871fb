/*
 * Static entry point that runs a license key through one shared LicenseGate instance.
 */
package com.dorbetix.safeguard.license;

import com.dorbetix.safeguard.LicenseConfig;

public class LicenseHandler {

    private static final LicenseGate GATE = new HashLicenseGate();

    public static boolean isValid() {
        // Reads the configured key on every call, so the current config value is the one tested.
        return isValid(LicenseConfig.LICENSE_KEY.get());
    }

    public static boolean isValid(String licenseKey) {
        return GATE.test(licenseKey);
    }
}
