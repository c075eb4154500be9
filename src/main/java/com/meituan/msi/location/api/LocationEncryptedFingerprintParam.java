/*
 * Request for the encrypted fingerprint API. isCache asks for the cached fingerprint, and a
 * non-empty _mt.sceneToken replaces the container id as the access key.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

@MsiSupport
public class LocationEncryptedFingerprintParam {
    /**
     * 是否使用上次的缓存，默认为false
     */
    public boolean isCache;

    public MtPrivacyParam _mt;
}
