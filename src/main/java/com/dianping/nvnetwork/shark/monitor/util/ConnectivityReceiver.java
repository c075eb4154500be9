/*
 * Turns connectivity broadcasts into a network-change report: on each connectivity action it reads
 * the active network's type, subtype and connected-or-connecting state from the
 * ConnectivityManager obtained through NetworkMonitor, and passes them to
 * NetworkMonitor.notifyNetworkChanged.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityReceiver extends BroadcastReceiver {

    public final Context context;

    @SuppressWarnings("WeakerAccess")
    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int type = -1;
            int subType = -1;
            boolean connected = false;
            try {
                // Uses the context given at construction, not the one delivered with the
                // broadcast.
                ConnectivityManager manager = NetworkMonitor.getConnectivityManager(this.context);
                if (manager != null) {
                    NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        type = activeNetworkInfo.getType();
                        // a failure here keeps the type but leaves subtype and state at their defaults
                        try {
                            subType = activeNetworkInfo.getSubtype();
                            connected = activeNetworkInfo.isConnectedOrConnecting();
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Called even when the lookups fail or there is no active network, in which case it
            // reports -1, -1 and false.
            NetworkMonitor.notifyNetworkChanged(type, subType, connected);
        }
    }

}
