/*
 * Holds the fields that every network-quality sample shares: where it came from, its status, the
 * V2 variants of both, and when and on what network type it was taken. Both constructors set the
 * source. They copy it into the V2 fields only while MonitorConfig reports V2 enabled. Both end
 * with refresh, which stamps the time and network type from MonitorClock.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseNetMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int source;
    /**
     * Left at 0 when V2 is disabled at construction, since only the constructors assign it.
     */
    public int sourceV2;
    public long updateTime; // 上一次更新的时间。即创建质量对象的时间
    public NetMonitorStatus status;
    public NetMonitorStatus statusV2;
    public int networkType;

    /**
     * Sets source to 2 and assigns neither status nor statusV2, so both stay null here.
     */
    public BaseNetMonitor() {
        Object[] objArr = {Integer.valueOf(2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call goes through accessDispatch and none of the
        // fields below are set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5868751)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5868751);
            return;
        }
        this.source = 2;
        if (MonitorConfig.getInstance().v2Enabled) {
            this.sourceV2 = 2;
        }
        refresh();
    }

    public BaseNetMonitor(int source, NetMonitorStatus status) {
        Object[] objArr = {Integer.valueOf(source), status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5871371)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5871371);
            return;
        }
        this.source = source;
        this.status = status;
        if (MonitorConfig.getInstance().isV2Enabled()) {
            this.sourceV2 = source;
            this.statusV2 = status;
        }
        refresh();
    }

    /**
     * Final, and can be called again after construction to re-stamp the sample with the current
     * time and network type. The updateTime it sets is what NetQualityManager stores and compares
     * for freshness.
     */
    public final void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10445043)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10445043);
            return;
        }
        updateTime = MonitorClock.now();
        networkType = MonitorClock.getNetworkType();
    }

    public final NetMonitorStatus getStatus() {
        return status;
    }

    public final NetMonitorStatus getStatusV2() {
        return statusV2;
    }

    public final int getNetworkType() {
        return networkType;
    }

    public final int getSource() {
        return source;
    }

    public final int getSourceV2() {
        return sourceV2;
    }

    public final long getUpdateTime() {
        return updateTime;
    }
}
