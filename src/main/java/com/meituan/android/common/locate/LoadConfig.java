package com.meituan.android.common.locate;

/**
 * String settings of one location load: "locationTimeout", "business_id", "deliverInterval",
 * "cacheValidTime", "gpsMinTime"...
 */
public interface LoadConfig {
    String get(String key);
}
