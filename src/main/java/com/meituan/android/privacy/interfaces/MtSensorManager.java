package com.meituan.android.privacy.interfaces;

/**
 * Guarded sensor manager.
 */
public interface MtSensorManager {
}
