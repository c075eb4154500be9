/*
 * Process-wide singleton around an address-lookup client for the PIKE tunnel. It returns the
 * addresses that client holds, queues periodic and config-triggered refresh tasks on the shared
 * TaskScheduler, and keeps a reachability flag from lookup results. Until the static initialize()
 * has run, every public instance method does nothing, getAddresses returns an empty list, and
 * isAvailable is false.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvlbservice.TunnelType;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址服务代理类
 */
public final class LbServiceDelegate {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(502657435407589355L);
    }

    /**
     * Set to true only by initialize() and never cleared here. It gates every instance method and
     * isAvailable.
     */
    private static boolean initialized = false;
    /**
     * Written by LbResultListener on each result and read by isAvailable from any thread.
     */
    private volatile static boolean lbReachable = false;

    /**
     * Multiplies lbRequestInterval by 1000 as a long, e.g. 60 becomes 60000L.
     */
    private final class PeriodicRefreshTask implements Runnable {
        @Override
        public final void run() {
            PikeLog.d("PikeLabLBServiceDelegate", "正常，请求接入点数据: ");
            lbClient.a(PikeCoreConfig.lbRequestInterval * 1000L);
        }
    }

    private final class ConfigRefreshTask implements Runnable {
        @Override
        public final void run() {
            PikeLog.d("PikeLabLBServiceDelegate", "配置更新，请求接入点数据: ");
            // 尽快请求后台接口
            lbClient.a(500L);
        }
    }

    /**
     * A result that arrives while the lab switch is off clears lbReachable, even if earlier
     * results succeeded.
     */
    private static final class LbResultListener implements com.dianping.nvlbservice.j.a {
        @Override
        public final void c(final boolean success) {
            // 开关开启且请求接入点成功才算可用
            lbReachable = PikeCoreConfig.isLabLbEnabled() && success;
            PikeLog.d("PikeLabLBServiceDelegate", "请求接入点结果: success - " + success);
        }
    }

    private Runnable periodicRefresh;
    private Runnable configRefresh;

    private com.dianping.nvlbservice.j lbClient;

    /**
     * Builds the lookup client for TunnelType.PIKE with TunnelConfig and hands it a new
     * LbResultListener.
     */
    public LbServiceDelegate() {
        this.periodicRefresh = new PeriodicRefreshTask();
        this.configRefresh = new ConfigRefreshTask();

        this.lbClient = com.dianping.nvlbservice.b.e(TunnelType.PIKE, new TunnelConfig());
        this.lbClient.c(new LbResultListener());
    }

    private static volatile LbServiceDelegate instance = null;

    /**
     * Double-checked locking. The volatile instance field lets the unsynchronized first check see
     * a fully built delegate, and the lock lets only one thread construct it.
     */
    public static LbServiceDelegate getInstance() {
        if (instance == null) {
            synchronized (LbServiceDelegate.class) {
                if (instance == null) {
                    instance = new LbServiceDelegate();
                }
            }
        }
        return instance;
    }

    public static void initialize() {
        PikeLog.d("PikeLabLBServiceDelegate", "初始化: ");
        initialized = true;
    }

    /**
     * Builds a new list on each call. Entries for PIKE come before those for PIKE_IPV6, and the
     * second lookup is skipped while enableIpv6 is off.
     */
    public final List<com.dianping.nvlbservice.ServerLoadInfo> getAddresses() {
        List<com.dianping.nvlbservice.ServerLoadInfo> addresses = new ArrayList<>();
        // 未初始化直接返回空地址列表
        if (!initialized) return addresses;
        // IPv4
        addresses.addAll(lbClient.b(TunnelType.PIKE));
        // IPv6
        if (PikeCoreConfig.enableIpv6) {
            addresses.addAll(lbClient.b(TunnelType.PIKE_IPV6));
        }
        return addresses;
    }

    /**
     * Cancels any queued periodic task and queues it again with delay 0.
     */
    public final void rescheduleRefresh() {
        if (!initialized) return;

        com.dianping.nvtunnelkit.core.TaskScheduler.getInstance().cancel(periodicRefresh);
        com.dianping.nvtunnelkit.core.TaskScheduler.getInstance().schedule(periodicRefresh, 0);
    }

    /**
     * Cancels both tasks, then queues only the config task with delay 0. The periodic task stays
     * cancelled here until rescheduleRefresh queues it again.
     */
    public final void scheduleConfigRefresh() {
        if (!initialized) return;

        com.dianping.nvtunnelkit.core.TaskScheduler.getInstance().cancel(periodicRefresh);
        com.dianping.nvtunnelkit.core.TaskScheduler.getInstance().cancel(configRefresh);
        com.dianping.nvtunnelkit.core.TaskScheduler.getInstance().schedule(configRefresh, 0);
    }

    public static boolean isAvailable() {
        return initialized && lbReachable;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Settings read live from PikeCoreConfig. c returns labLbAddress while the lab switch is on,
     * else lbAddress. a always returns true. b returns lbRequestInterval times 1000, e.g. 30 gives
     * 30000.
     */
    private static final class TunnelConfig extends com.dianping.nvlbservice.h {
        @Override
        public final String c() {
            return PikeCoreConfig.isLabLbEnabled() ? PikeCoreConfig.labLbAddress : PikeCoreConfig.lbAddress;
        }

        @Override
        public final boolean a() {
            return true;
        }

        @Override
        public final int b() {
            return PikeCoreConfig.lbRequestInterval * 1000;
        }
    }
}
