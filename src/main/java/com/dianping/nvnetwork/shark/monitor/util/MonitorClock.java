/*
 * Gives the monitor a clock of milliseconds since boot, and the active network's type and
 * connected state read from ConnectivityManager through the context stored by init. Before init,
 * or when the lookup throws, the network counts as none: type -1 and not connected. The get- and
 * is- methods are aliases of the shorter ones.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

/**
 * The monitor's clock (milliseconds since boot) and the current network: its type (-1 none,
 * otherwise ConnectivityManager's type) and whether it is connected.
 */
public final class MonitorClock {

    private static volatile Context context;

    private MonitorClock() {
    }

    public static void init(Context ctx) {
        // Only the application context is kept, so the stored reference does not hold on to the
        // caller's own context.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static long now() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // difference between two readings is a true interval.
        return SystemClock.elapsedRealtime();
    }

    public static long currentTime() {
        return now();
    }

    private static NetworkInfo activeNetwork() {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        try {
            ConnectivityManager manager = NetworkMonitor.getConnectivityManager(ctx);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static int networkType() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is not connected also gives -1, so -1 means no usable network.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static int getNetworkType() {
        return networkType();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }
}
