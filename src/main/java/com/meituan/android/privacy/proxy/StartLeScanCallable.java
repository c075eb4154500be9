/*
 * Defers starting a Bluetooth LE scan on the wrapper's adapter; call() returns the adapter's
 * boolean, boxed, telling whether the scan started.
 */
package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothAdapter;

public final class StartLeScanCallable implements ProxyCallable {
    public final BluetoothWrapper wrapper;
    /**
     * Passing this same instance to StopLeScanCallable ends the scan.
     */
    public final BluetoothAdapter.LeScanCallback callback;

    @Override
    public final Object call() {
        return wrapper.adapter.startLeScan(callback);
    }

    public StartLeScanCallable(BluetoothWrapper wrapper, BluetoothAdapter.LeScanCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }
}
