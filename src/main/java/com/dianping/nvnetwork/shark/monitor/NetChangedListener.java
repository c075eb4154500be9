/*
 * No-argument callback that NetMonitor.setStatus fires after storing the new primary status.
 */
package com.dianping.nvnetwork.shark.monitor;

public interface NetChangedListener {
    void onNetChanged();
}
