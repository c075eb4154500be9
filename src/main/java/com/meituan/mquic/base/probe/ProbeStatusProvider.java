package com.meituan.mquic.base.probe;

import android.content.Context;

import com.dianping.nvlbservice.LbService;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of the TCP/UDP probes of the tunnel servers: the servers to probe (from the load balancer)
 * and the last probe status, kept in CIP storage.
 */
public final class ProbeStatusProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static CIPStorageCenter storage;

    private static volatile ProbeStatusProvider instance;

    public static ProbeStatusProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ProbeStatusProvider.class) {
                if (instance == null) {
                    instance = new ProbeStatusProvider(context);
                }
            }
        }
        return instance;
    }

    public final Context context;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final LbService lbService = new LbService();
    public volatile int status;
    public volatile String curTcpIp;
    public volatile int curTcpPort;
    public volatile String curUdpIp;
    public volatile int curUdpPort;
    public volatile boolean receiverRegistered;
    public volatile boolean probeScheduled;

    ProbeStatusProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The last stored probe status, 0 when none. */
    public int readStatus() {
        return storage == null ? 0 : storage.getInteger("probe_status", 0);
    }

    /** Probes run only with servers to probe. */
    public void scheduleProbe() {
        probeScheduled = curTcpIp != null || curUdpIp != null;
    }
}
