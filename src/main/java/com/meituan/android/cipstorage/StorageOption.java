package com.meituan.android.cipstorage;

/**
 * Storage option of CIPStorageCenter: where a channel's values and files are kept.
 */
public final class StorageOption {
    /** Kept under the app's files directory. */
    public static final StorageOption DEFAULT = new StorageOption(true);
    /** Kept under the cache directory, which the system may clear. */
    public static final StorageOption CACHE = new StorageOption(false);

    public final boolean useFilesDir;

    public StorageOption(boolean useFilesDir) {
        this.useFilesDir = useFilesDir;
    }
}
