package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothServerSocket;

import java.io.IOException;

/**
 * Outcome of opening a listening bluetooth socket: the socket, or the error.
 */
public final class ServerSocketResult {
    public final BluetoothServerSocket socket;
    public final IOException error;

    public ServerSocketResult(BluetoothServerSocket socket, IOException error) {
        this.socket = socket;
        this.error = error;
    }
}
