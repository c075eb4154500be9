/*
 * A single-field reply that carries the device fingerprint data as a string.
 */
package com.meituan.msi.api.fingerprint;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Reply of getDeviceFingerprintData.
 */
@MsiSupport
public class FingerprintResponse {
    public String deviceFingerprintData;
}
