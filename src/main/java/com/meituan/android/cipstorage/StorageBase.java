package com.meituan.android.cipstorage;

/**
 * Base of StorageService.
 */
public interface StorageBase {
}
