/*
 * On every broadcast it receives, asks the probe status provider to schedule a probe, ignoring the
 * intent's contents.
 */
package com.meituan.mquic.base.probe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Probes again when the network changes.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {

    public final ProbeStatusProvider provider;

    public NetworkChangeReceiver(ProbeStatusProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        provider.scheduleProbe();
    }
}
