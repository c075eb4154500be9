package com.meituan.android.privacy.interfaces;

/**
 * Guarded external storage.
 */
public interface StorageProvider {
}
