package com.meituan.android.privacy.interfaces;

/**
 * Guarded telephony information.
 */
public interface TelephonyInfo {
}
