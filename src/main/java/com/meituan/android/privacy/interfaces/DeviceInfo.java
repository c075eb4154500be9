package com.meituan.android.privacy.interfaces;

/**
 * Device identifiers.
 */
public interface DeviceInfo {
}
