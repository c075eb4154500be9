package com.dianping.nvnetwork.util;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.mquic.base.probe.UdpProbeManager;

/**
 * The UDP switch of the QUIC tunnel: QUIC is set up only while the UDP probe finds UDP usable.
 */
public final class UdpSwitch {

    private UdpSwitch() {
    }

    public static boolean isEnabled() {
        return UdpProbeManager.getInstance(NVGlobal.context()).isUdpAvailable();
    }
}
