package com.meituan.android.cipstorage;

/**
 * Receives the result of a storage operation: success, or an error with an extra string.
 */
public interface StorageCallback {
    void onSuccess(String str, StorageOption option);

    void onError2(String str, StorageOption option, String str2);
}
