package com.meituan.android.cipstorage;

/**
 * Listener passed to StorageService addListener and removeListener.
 */
public interface StorageCallback {
    void onSuccess(String str, LogBundle logBundle);

    void onError2(String str, LogBundle logBundle, String str2);
}
