/*
 * Registers one process-wide receiver for connectivity broadcasts. On each broadcast it passes
 * every listener in the static list the current network kind and whether that kind differs from
 * the previous one.
 */
package com.meituan.android.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the NetStateListeners when the active network changes.
 */
public final class NetworkStateReceiver extends BroadcastReceiver {
    public static final CopyOnWriteArrayList<NetStateListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile NetworkStateReceiver registered;
    private NetState last;

    @SuppressWarnings("deprecation")
    public static synchronized void initNetworkStateReceiver(Context context) {
        // This check is synchronized, so repeated builds register the receiver only once.
        if (registered != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        registered = new NetworkStateReceiver();
        registered.last = NetUtils.getNetState(app);
        app.registerReceiver(registered, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetState now = NetUtils.getNetState(context);
        boolean changed = now != last;
        last = now;
        for (NetStateListener listener : listeners) {
            // Listeners hear every broadcast even when the kind is unchanged, so they must check
            // changed; the copy-on-write list lets listeners be added or removed while this loop
            // runs.
            listener.onNetStateChanged(now, changed);
        }
    }
}
