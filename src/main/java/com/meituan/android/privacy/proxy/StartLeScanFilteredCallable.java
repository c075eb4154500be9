/*
 * Works like StartLeScanCallable, but the scan reports only devices advertising the given service
 * UUIDs; call() returns the boxed start result from the wrapper's adapter.
 */
package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

public final class StartLeScanFilteredCallable implements ProxyCallable {
    public final BluetoothWrapper wrapper;
    /**
     * Held by reference, so later edits to the array change the filter call() uses.
     */
    public final UUID[] uuids;
    public final BluetoothAdapter.LeScanCallback callback;

    @Override
    public final Object call() {
        return wrapper.adapter.startLeScan(uuids, callback);
    }

    public StartLeScanFilteredCallable(BluetoothWrapper wrapper, UUID[] uuids, BluetoothAdapter.LeScanCallback callback) {
        this.wrapper = wrapper;
        this.uuids = uuids;
        this.callback = callback;
    }
}
