package com.meituan.android.privacy.interfaces;

/**
 * Guarded sensor.
 */
public interface SensorWrapper {
}
