package com.meituan.android.cipstorage;

/**
 * Start and stop hooks; this interface does not enforce any call order.
 */
public interface StorageLifecycle {

    void onStart();

    void onStop();
}
