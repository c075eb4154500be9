/*
 * Wraps a RawClient so it meets the LiveTunnel contract and keeps the config it was created with.
 * start and destroy share the object's lock, so startService cannot run between destroy's
 * stopService and the flag being set. Once the wrapper is destroyed, start only logs. destroy also
 * removes the tunnel from the LiveTunnelManager singleton by host, which frees a slot under that
 * manager's tunnel cap.
 */
package com.dianping.sdk.pike.service.live;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.service.RawClient;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LiveRawClientWrapper implements LiveTunnel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveTunnelConfig config;
    public RawClient client;
    /**
     * Only destroy sets this, inside the object lock, and nothing sets it back to false after
     * construction.
     */
    public volatile boolean destroyed;

    static {
        PaladinReporter.reportId(-5832259277542855953L);
    }

    public LiveRawClientWrapper(LiveTunnelConfig config, RawClient client) {
        Object[] objArr = {config, client};
        ChangeQuickRedirect changeQuickRedirect = LiveRawClientWrapper.changeQuickRedirect;
        // If PatchProxy reports support, the constructor is dispatched there and the fields keep
        // their defaults.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16499129)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16499129);
            return;
        }
        this.config = config;
        this.client = client;
        destroyed = false;
    }

    @Override
    public final LiveTunnelConfig getConfig() {
        return config;
    }

    @Override
    public final synchronized void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveRawClientWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5782128)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5782128);
        } else if (!destroyed) {
            client.startService();
        } else {
            PikeLog.d("LiveRawClientWrapper", "startService failed, tunnel service is destroyed");
        }
    }

    @Override
    public final void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LiveRawClientWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6597446)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6597446);
            return;
        }
        // The host is read before the lock and reused for the log line and the manager removal.
        String host = config.getHost();
        PikeLog.d("LiveRawClientWrapper", "destroy live tunnel service: " + host);
        synchronized (this) {
            client.stopService();
            destroyed = true;
        }
        // This runs outside the lock, after the flag is set. A later createLiveTunnel call for the
        // same host therefore builds a new wrapper instead of returning this one.
        LiveTunnelManager.getInstance().removeTunnel(host);
    }
}
