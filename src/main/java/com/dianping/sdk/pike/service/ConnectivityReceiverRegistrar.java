/*
 * Builds, when run, a receiver from the client for connectivity-change broadcasts and registers it
 * on the client's context; any exception is printed and swallowed, so the caller never sees a
 * failure.
 */
package com.dianping.sdk.pike.service;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

public final class ConnectivityReceiverRegistrar implements Runnable {
    public final RawClient client;

    public ConnectivityReceiverRegistrar(RawClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            final IntentFilter localIntentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is an inner-class instance tied to this client, so it must be created
            // through the client.
            final RawClient.NetworkChangeReceiver receiver = client.new NetworkChangeReceiver();
            client.context.registerReceiver(receiver, localIntentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
