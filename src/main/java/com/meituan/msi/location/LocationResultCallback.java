package com.meituan.msi.location;

import com.meituan.msi.api.location.MsiLocation;

/**
 * Where LocationEngine delivers results of the new location SDK.
 */
public interface LocationResultCallback {
    void onResult(int status, MsiLocation location, String message);
}
