/*
 * Wraps a ServiceConnection with an index so that each callback first cancels the matching bind
 * timeout on MultiProcessManager.timeoutHandler, then delegates to the wrapped connection.
 */
package com.meituan.mtwebkit.internal.process;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.mtwebkit.internal.DebugLog;

/**
 * Forwards service callbacks to the wrapped connection and cancels the pending
 * bind timeout message, which is keyed by this connection's index.
 */
public final class IndexedServiceConnection implements ServiceConnection {

    public final ServiceConnection connection;
    public final int index;

    public IndexedServiceConnection(int index, ServiceConnection serviceConnection) {
        this.index = index;
        connection = serviceConnection;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        DebugLog.d("MultiProcessManager", "onServiceConnected index = " + index);
        // removeMessages matches on the message's what field, so the timeout must be posted with
        // what equal to index, and concurrent binds need distinct indices.
        MultiProcessManager.timeoutHandler.removeMessages(index);
        connection.onServiceConnected(name, service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        DebugLog.d("MultiProcessManager", "onServiceDisconnected index = " + index);
        // A disconnect also cancels the timeout, so it is never reported later as a missed
        // callback.
        MultiProcessManager.timeoutHandler.removeMessages(index);
        connection.onServiceDisconnected(name);
    }


}
