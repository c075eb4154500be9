/*
 * Defers stopping an LE scan on the wrapper's adapter; stopLeScan returns nothing, so call()
 * always yields null.
 */
package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothAdapter;

public final class StopLeScanCallable implements ProxyCallable<Object> {
    public final BluetoothWrapper wrapper;
    /**
     * Must be the callback the scan was started with, or that scan keeps running.
     */
    public final BluetoothAdapter.LeScanCallback callback;

    @Override
    public final Object call() {
        wrapper.adapter.stopLeScan(callback);
        return null;
    }

    public StopLeScanCallable(BluetoothWrapper wrapper, BluetoothAdapter.LeScanCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }
}
