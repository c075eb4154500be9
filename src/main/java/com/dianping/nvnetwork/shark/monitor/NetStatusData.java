/*
 * Carries one network-quality result: the int and status handed to BaseNetMonitor, RTT, TTFB and
 * error-rate figures as public doubles, and a concurrent extras map. NetChangeHandler builds
 * instances with only a status, leaving every double at 0.0, while NetMonitor reads httpRtt,
 * tcpRtt and rttL through the getters.
 */
package com.dianping.nvnetwork.shark.monitor;

import java.util.concurrent.ConcurrentHashMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;


import java.util.Map;

public final class NetStatusData extends BaseNetMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double httpRtt;
    public double rttL;
    public double rtt1;
    public double rtt2;
    public double rtt3;
    public double rtt4;
    /**
     * A ConcurrentHashMap, so putting a null key or value throws NullPointerException.
     */
    public ConcurrentHashMap extras;
    public double tcpRtt;
    public double ttfb;
    public double tcpRttV2;
    public double ttfbV2;
    public double apiTcpRtt;
    public double confTcpRtt;
    /** error rates of long-link and short-link requests */
    public double longLinkRate;
    public double shortLinkRate;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(9032531853331590657L);
    }

    public NetStatusData(int i, NetMonitorStatus netMonitorStatus) {
        super(i, netMonitorStatus);
        Object[] objArr = {new Integer(i), netMonitorStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10315)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10315);
        } else {
            this.extras = new ConcurrentHashMap();
        }
    }

    /**
     * Prints only tcpRtt, httpRtt, ttfb and the inherited source, sourceV2, updateTime and
     * networkType; rtt1 to rtt4, the V2 figures, the rates and the extras are left out.
     */
    public final String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16686444)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16686444);
        }
        StringBuilder e = new StringBuilder("OutputNetStatusData: tcpRTT=");
        e.append(this.tcpRtt);
        e.append(", httpRTT=");
        e.append(this.httpRtt);
        e.append(", ttfb=");
        e.append(this.ttfb);
        e.append(", source=");
        e.append(this.source);
        e.append(", sourceV2=");
        e.append(this.sourceV2);
        e.append(", time=");
        e.append(this.updateTime);
        e.append(", networkId=");
        e.append(this.networkType);
        return e.toString();
    }

    /**
     * Returns the live map, so entries callers put here change this object.
     */
    public final Map<String, Object> getExtras() {
        return this.extras;
    }

    public final double getHttpRtt() {
        return this.httpRtt;
    }

    public final double getTcpRtt() {
        return this.tcpRtt;
    }

    public final double getTtfb() {
        return this.ttfb;
    }

    /**
     * NetMonitor.getTtfb returns this value.
     */
    public final double getRttL() {
        return this.rttL;
    }
}
