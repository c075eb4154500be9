/*
 * Adds nothing to DefaultMonitorService but its own type; both constructor arguments pass straight
 * through.
 */
package com.dianping.monitor.impl;

import android.content.Context;

/**
 * The app's request monitor.
 */
public class MonitorServiceImpl extends DefaultMonitorService {

    public MonitorServiceImpl(Context context, int appId) {
        super(context, appId);
    }
}
