package com.dorbetix.safeguard.license;

import com.dorbetix.safeguard.ServerConfig;

public class LicenseHandler {

    private static final LicenseGate GATE = new HashLicenseGate();

    public static boolean isValid() {
        return isValid(ServerConfig.LICENSE_KEY.get());
    }

    public static boolean isValid(String licenseKey) {
        return GATE.test(licenseKey);
    }
}
