package com.meituan.msi;

import com.meituan.msi.location.MsiLocation;
import com.meituan.msi.location.MsiLocationSource;

/**
 * No-op location source: start produces nothing, and location updates are ignored.
 */
public final class EmptyLocationLoader implements MsiLocationSource {
    @Override // com.meituan.msi.location.MsiLocationSource
    public final void start() {
    }

    @Override // com.meituan.msi.location.MsiLocationSource
    public final void onLocationChanged(MsiLocation location, String type) {
    }
}
