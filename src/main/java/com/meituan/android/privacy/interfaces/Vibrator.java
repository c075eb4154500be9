package com.meituan.android.privacy.interfaces;

/**
 * Guarded vibrator.
 */
public interface Vibrator {
}
