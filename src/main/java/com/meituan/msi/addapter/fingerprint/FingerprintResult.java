package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The risk-control fingerprint of the device.
 */
@MsiSupport
public class FingerprintResult {
    public String fingerprint;
}
