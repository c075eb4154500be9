package com.meituan.msi;

import com.meituan.msi.location.LocationCallback;
import com.meituan.msi.location.MsiLocationSource;

/**
 * No-op location source: starting produces no result, and stopping does nothing.
 */
public final class EmptyLocationLoader implements MsiLocationSource {
    @Override // com.meituan.msi.location.MsiLocationSource
    public final void startLocation(LocationCallback callback, String coordType) {
    }

    @Override // com.meituan.msi.location.MsiLocationSource
    public final void stopLocation() {
    }
}
