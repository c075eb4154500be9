package com.sankuai.meituan.location.api;

/**
 * Receives location results (fixes or failures) on the looper given with the request.
 */
public interface MTLocationListener {
    void onLocationChanged(MTLocation location);
}
