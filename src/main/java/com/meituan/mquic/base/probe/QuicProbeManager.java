package com.meituan.mquic.base.probe;

import android.content.Context;

/**
 * Probes the QUIC servers again after a QUIC failure (-172). Without the QUIC library and its
 * servers in this build, a probe only counts that it was asked for.
 */
public final class QuicProbeManager {

    private static volatile QuicProbeManager instance;

    public static QuicProbeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QuicProbeManager.class) {
                if (instance == null) {
                    instance = new QuicProbeManager();
                }
            }
        }
        return instance;
    }

    public volatile int probeRequests;

    public void startProbe() {
        probeRequests++;
    }
}
