/*
 * A singleton that creates a new ShareMonitor for each WeChat share. The cost each monitor logs is
 * measured from this createMonitor call.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/** Makes the monitors of the WeChat shares. */
public final class MonitorFactory {
    private static final MonitorFactory INSTANCE = new MonitorFactory();

    public static MonitorFactory getInstance() {
        return INSTANCE;
    }

    public ResponseMonitor createMonitor(String name, IShareBase.ShareType shareType, ShareBaseBean bean) {
        return new ShareMonitor(name, shareType, bean);
    }
}
