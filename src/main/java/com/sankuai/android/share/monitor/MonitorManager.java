/*
 * A singleton that creates a fresh plain ResponseMonitor on each call for poster shares. Its
 * logged cost is measured from the create call, and its single result stays separate from other
 * shares.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/** Makes the monitors of the poster shares. */
public final class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public ResponseMonitor create(String name, IShareBase.ShareType shareType, ShareBaseBean bean) {
        return new ResponseMonitor(name, shareType, bean);
    }
}
