package com.meituan.android.privacy.interfaces;

/**
 * Guarded telephony manager.
 */
public interface MtTelephonyManager {
}
