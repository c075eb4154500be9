package com.meituan.android.cipstorage;

/**
 * Per-user state of the storage cleaning; reset when the user type changes.
 */
public final class StorageCleaner {
    public static void reset() {
        DirectoryHelper.filesRoot = null;
        DirectoryHelper.cacheRoot = null;
    }
}
