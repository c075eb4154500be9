package com.meituan.msi.location;

/**
 * A running location loader of an API call.
 */
public interface MsiLocationSource {
    void startLocation(LocationCallback callback, String coordType);

    void stopLocation();
}
