package com.meituan.msi.location;

import com.meituan.msi.api.location.MsiLocation;

/**
 * Receives a location result: status (0 success, else the SDK's status), the fix, and a message.
 */
public interface LocationCallback {
    void onLocationResult(int status, MsiLocation location, String message);
}
