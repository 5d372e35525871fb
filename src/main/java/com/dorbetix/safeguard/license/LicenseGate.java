/*
 * Single-method check that LicenseHandler uses to decide whether a license key passes.
 */
package com.dorbetix.safeguard.license;

interface LicenseGate {
    boolean test(String licenseKey);
}
