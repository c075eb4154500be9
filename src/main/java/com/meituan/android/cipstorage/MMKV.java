package com.meituan.android.cipstorage;

/**
 * Storage engine start. The engine here is SharedPreferences, which needs no native setup.
 */
public final class MMKV {
    public static boolean start() {
        return CIPStorageSetup.appContext != null;
    }
}
