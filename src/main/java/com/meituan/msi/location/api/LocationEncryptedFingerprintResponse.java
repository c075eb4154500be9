/*
 * Response of both encrypted fingerprint methods; data holds the fingerprint string.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class LocationEncryptedFingerprintResponse {
    /**
     * 加密后的指纹信息
     */
    public String data;
}
