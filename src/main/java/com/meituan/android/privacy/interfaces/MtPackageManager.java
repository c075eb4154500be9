package com.meituan.android.privacy.interfaces;

/**
 * Guarded package manager.
 */
public interface MtPackageManager {
}
