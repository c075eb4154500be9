/*
 * Reports whether the active network is connected, asking the ConnectivityManager afresh on each
 * call.
 */
package com.sankuai.meituan.kernel.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network right now.
 */
public final class NetworkStatus {
    private final Context context;

    public NetworkStatus(Context context) {
        // Keeps the application context when there is one, so a status object built from an
        // Activity does not hold that Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isAvailable() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network, or one that is still connecting, counts as unavailable.
            return info != null && info.isConnected();
        } catch (Throwable e) {
            // Any failure, e.g. a SecurityException when the network-state permission is missing,
            // reports no network.
            return false;
        }
    }
}
