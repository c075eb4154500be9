package com.dianping.nvnetwork;

import android.content.Context;

import com.dianping.monitor.impl.DefaultMonitorService;
import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.impl.MonitorServiceImpl;

import dianping.com.nvlinker.NVLinker;

/**
 * Process-wide facts of the network SDK. Until init is called they come from NVLinker, which the
 * app sets up at start (Logan.init).
 */
public final class NVGlobal {

    /** Gives the unionId of the user's device. */
    public interface UnionIdProvider {
        String unionid();
    }

    private static Context context;
    private static int appId;
    private static UnionIdProvider unionIdProvider;
    private static volatile boolean debug;
    
    private static volatile DefaultMonitorService monitorService;

    private NVGlobal() {
    }

    public static synchronized void init(Context ctx, int id, UnionIdProvider provider) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appId = id;
        unionIdProvider = provider;
    }

    public static Context context() {
        return context != null ? context : NVLinker.getContext();
    }

    public static int appId() {
        return appId != 0 ? appId : NVLinker.getAppID();
    }

    public static String unionid() {
        UnionIdProvider provider = unionIdProvider;
        return provider != null ? provider.unionid() : NVLinker.getUnionID();
    }

    /** 10002 while the app is in the background, else 10001. */
    public static int clientStatus() {
        return NVLinker.isAppBackground() ? 10002 : 10001;
    }

    public static boolean debug() {
        return debug;
    }

    /** The channel forced in debug builds; -1 for none. */
    public static int forceTunnel() {
        return -1;
    }

    public static DefaultMonitorService monitorService() {
        if (monitorService == null) {
            synchronized (NVGlobal.class) {
                if (monitorService == null) {
                    monitorService = new MonitorServiceImpl(context(), appId());
                }
            }
        }
        return monitorService;
    }

    public static MetricMonitorService metricMonitorService() {
        return MetricMonitorService.getInstance();
    }
}
