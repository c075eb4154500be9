/*
 * Guarded Bluetooth adapter: enabled check, plus starting and cancelling discovery.
 */
package com.meituan.android.privacy.interfaces;

/**
 * Guarded bluetooth adapter.
 */
public interface MtBluetoothAdapter {
    boolean isEnabled();

    boolean startDiscovery();

    boolean cancelDiscovery();
}
