/*
 * Receives the value on every NetMonitor.setSecondaryStatus call, even if unchanged.
 */
package com.dianping.nvnetwork.shark.monitor;

public interface NetStatusListener {
    void onStatusChanged(NetMonitorStatus netMonitorStatus);
}
