/*
 * A singleton that gives each save share a new ShareResponseMonitor, typed as ResponseMonitor, so
 * callers report through MonitorReporter like any other monitor.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/** Makes the monitors of the save shares. */
public final class ShareMonitorManager {
    private static final ShareMonitorManager INSTANCE = new ShareMonitorManager();

    public static ShareMonitorManager getInstance() {
        return INSTANCE;
    }

    public ResponseMonitor createMonitor(String name, IShareBase.ShareType shareType, ShareBaseBean bean) {
        return new ShareResponseMonitor(name, shareType, bean);
    }
}
