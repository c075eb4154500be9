package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothAdapter;

/**
 * Holds the bluetooth adapter the guarded bluetooth calls run on.
 */
public final class BluetoothWrapper {
    public final BluetoothAdapter adapter;

    public BluetoothWrapper(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }
}
