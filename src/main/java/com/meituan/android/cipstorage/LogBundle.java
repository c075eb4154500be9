package com.meituan.android.cipstorage;

/**
 * Storage option of CIPStorageCenter: where a channel's values and files are kept.
 */
public final class LogBundle {
    /** Kept under the app's files directory. */
    public static final LogBundle DEFAULT = new LogBundle(true);
    /** Kept under the cache directory, which the system may clear. */
    public static final LogBundle CACHE = new LogBundle(false);

    public final boolean useFilesDir;

    public LogBundle(boolean useFilesDir) {
        this.useFilesDir = useFilesDir;
    }
}
