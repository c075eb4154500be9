/*
 * Checks whether a network is connected and, if so, hands each upload task taken from the
 * UploadTaskStore to Logan.retryUpload. The connection test runs inline against the receiver's
 * ConnectivityManager unless PatchProxy diverts it to a registered patch. Any exception from the
 * check or the retries is swallowed, so run never throws.
 */
package com.dianping.networklog;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Retries the pending uploads once a network connection is available.
 */
public final class ConnectivityTask implements Runnable {

    public final ConnectivityReceiver networkMonitor;

    public ConnectivityTask(ConnectivityReceiver networkMonitor) {
        this.networkMonitor = networkMonitor;
    }

    @Override
    public final void run() {
        try {
            ConnectivityReceiver monitor = this.networkMonitor;
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = ConnectivityReceiver.changeQuickRedirect;
            Boolean connected;
            if (PatchProxy.isSupport(objArr, monitor, changeQuickRedirect2, 7711285)) {
                connected = (Boolean) PatchProxy.accessDispatch(objArr, monitor, changeQuickRedirect2, 7711285);
            } else {
                ConnectivityManager manager = monitor.connectivityManager;
                // Without a ConnectivityManager the device is treated as offline, and nothing is
                // retried.
                if (manager == null) {
                    connected = Boolean.FALSE;
                } else {
                    NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                    // The device counts as connected only if there is an active network and that
                    // network also reports isConnected. With a null or not-yet-connected network,
                    // takePendingTasks is never called.
                    connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                }
            }
            if (connected) {
                for (UploadTask task : UploadTaskStore.getInstance().takePendingTasks()) {
                    Logan.retryUpload(task);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
