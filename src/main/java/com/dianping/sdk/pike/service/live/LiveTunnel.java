/*
 * Contract for a live tunnel: read its config, start it, destroy it.
 */
package com.dianping.sdk.pike.service.live;

import android.support.annotation.WorkerThread;

public interface LiveTunnel {

    /**
     * 获取配置
     */
    LiveTunnelConfig getConfig();

    @WorkerThread
    void start();

    @WorkerThread
    void destroy();
}
