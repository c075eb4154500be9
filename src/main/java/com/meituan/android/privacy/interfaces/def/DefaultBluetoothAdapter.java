/*
 * Wraps the default BluetoothAdapter so each call answers false instead of failing. This happens
 * when the device has no adapter or when the platform throws SecurityException for a missing
 * bluetooth permission.
 */
package com.meituan.android.privacy.interfaces.def;

import android.bluetooth.BluetoothAdapter;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

/**
 * Default MtBluetoothAdapter over the device's adapter (none on a device without bluetooth).
 */
public final class DefaultBluetoothAdapter implements MtBluetoothAdapter {
    public final BluetoothAdapter adapter;
    public final String bid;

    public DefaultBluetoothAdapter(String bid) {
        // The adapter is looked up once and is null on a device without bluetooth. Every method
        // checks for null before use.
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.bid = bid;
    }

    @Override
    public boolean isEnabled() {
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean startDiscovery() {
        try {
            return adapter != null && adapter.startDiscovery();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean cancelDiscovery() {
        try {
            return adapter != null && adapter.cancelDiscovery();
        } catch (SecurityException e) {
            return false;
        }
    }
}
