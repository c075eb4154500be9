package com.dianping.nvnetwork.shark.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.dianping.nvnetwork.shark.monitor.QualityScheduler;
import com.meituan.robust.ChangeQuickRedirect;


/**
 * Keeps the last known network sub-type and proxy mode (0 system proxy, 1 no proxy).
 */
public final class NetworkMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Told of the new network type, sub-type and whether it is connected. */
    public interface NetworkChangeListener {
        void onNetworkChanged(int type, int subType, boolean connected);
    }

    public static volatile int subType = -1;
    public static volatile int proxyMode;

    private NetworkMonitor() {
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void notifyNetworkChanged(int type, int sub, boolean connected) {
        subType = sub;
    }

    /** Runs the task on the handler, or on the monitor's scheduler without one. */
    public static void post(Handler handler, Runnable task) {
        if (handler != null) {
            handler.post(task);
        } else {
            QualityScheduler.getInstance().execute(task);
        }
    }
}
