package com.meituan.mquic.base.probe;

import android.content.Context;

/**
 * Whether UDP (needed by QUIC) works on this network. UDP probing needs the QUIC probe servers,
 * which this build has not, so the probe is off and UDP counts as unavailable.
 */
public final class UdpProbeManager {

    private static volatile UdpProbeManager instance;

    public static UdpProbeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UdpProbeManager.class) {
                if (instance == null) {
                    instance = new UdpProbeManager();
                }
            }
        }
        return instance;
    }

    public volatile boolean udpProbeEnabled;
    public volatile boolean udpAvailable;

    public boolean isUdpProbeEnabled() {
        return udpProbeEnabled;
    }

    public boolean isUdpAvailable() {
        return udpAvailable;
    }
}
