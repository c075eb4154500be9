/*
 * Action that opens a secure RFCOMM listening socket on the wrapper's Bluetooth adapter for the
 * given service name and UUID, and wraps either the socket or the IOException in a
 * ServerSocketResult.
 */
package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothServerSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * description： 蓝牙接入类
 */
public final class RfcommListenCallable implements PrivacyInvoker.Action {

    public final BluetoothWrapper bluetoothHolder;
    public final String name;
    public final UUID uuid;

    public RfcommListenCallable(BluetoothWrapper bluetoothHolder, String name, UUID uuid) {
        this.bluetoothHolder = bluetoothHolder;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public final Object call() {
        ServerSocketResult result;
        try {
            BluetoothServerSocket socket = bluetoothHolder.adapter.listenUsingRfcommWithServiceRecord(name, uuid);
            result = new ServerSocketResult(socket, null);
        } catch (final IOException e) {
            result = new ServerSocketResult(null, e);
        }
        return result;
    }
}
