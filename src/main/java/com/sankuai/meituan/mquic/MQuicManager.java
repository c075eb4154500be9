/*
 * Tracks whether the native QUIC library has loaded, and allows the QUIC entry points to run only
 * once it has. The static initializer registers a load callback with the dynamic loader. On
 * success the callback sets the loaded flag and status code, reports the load time and initializes
 * the probe status provider. On failure it stores the negated state. Every public method first
 * asks the patch proxy whether a replacement is installed; if one is, it dispatches to it and
 * returns its result instead of running the body.
 */
package com.sankuai.meituan.mquic;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.dianping.nvlbservice.ServerAddress;
import com.dianping.nvlbservice.TunnelType;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.ThreadPoolManager;
import com.dianping.nvtunnelkit.ext.TunnelMonitor;
import com.dianping.nvtunnelkit.kit.TunnelSocket;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.mquic.base.probe.NetworkChangeReceiver;
import com.meituan.mquic.base.probe.ProbeConfig;
import com.meituan.mquic.base.probe.ProbeStatusProvider;
import com.meituan.mquic.base.util.AppContextHolder;
import com.meituan.mquic.base.util.MquicDynLoadListener;
import com.meituan.mquic.base.util.NetMonitorLog;
import com.meituan.mquic.base.util.SoLoadRetryScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MQuicManager {
    public static final String TAG = "MQuicManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as true and changes only through setQuicVersionOk; in this class only isQuicVersionOk
     * reads it.
     */
    public static AtomicBoolean sQuicVersionOk = new AtomicBoolean(true);
    //quic状态的值, 正值代表动态库的加载结果的值,负值代表失败时候的异常
    public static AtomicInteger soLoadStatus = new AtomicInteger(0);
    /**
     * Only the load callback's onSuccess sets this to true, and nothing here resets it, so once
     * set the gated methods stay enabled.
     */
    public static final AtomicBoolean sQuicLoadedOk = new AtomicBoolean(false);

    static {
        // Captured once during class initialization, so the durations reported by both callbacks
        // are measured from class initialization, not from when loading began.
        long startTime = SystemClock.elapsedRealtime();
        SoLoadRetryScheduler.LoadCallback callback = new SoLoadRetryScheduler.LoadCallback() {
            @Override
            public final void onSuccess(int state) {
                MQuicLogger.logWarning(TAG, "load so success");
                // The flag is set before the probe setup below, so the gated methods stay usable
                // even if that setup throws.
                sQuicLoadedOk.set(true);
                soLoadStatus.set(state);
                long endTime = SystemClock.elapsedRealtime();
                // Reports the positive load state and the elapsed milliseconds; the cast truncates
                // the duration to an int.
                TunnelMonitor.getInstance()
                        .pv4(0L, "mquic_load", 0, 5, state, 10, 10, (int) (endTime - startTime), "", "", 100);

                // once the library is loaded, set up the probe status provider
                ProbeStatusProvider provider = ProbeStatusProvider.getInstance(NVLinker.getContext());
                // Throws NullPointerException here if no provider instance is returned, before any
                // of its fields are touched.
                Objects.requireNonNull(provider);
                Object[] initArgs = new Object[0];
                ChangeQuickRedirect providerRedirect = ProbeStatusProvider.changeQuickRedirect;
                // When a patch is installed for the provider's initialization, it replaces the
                // whole setup block below.
                if (PatchProxy.isSupport(initArgs, provider, providerRedirect, 4923946)) {
                    PatchProxy.accessDispatch(initArgs, provider, providerRedirect, 4923946);
                } else if (ProbeConfig.getInstance().enabled && provider.initialized.compareAndSet(false, true)) {
                    // The stored status is read before the library load is attempted, so it is
                    // available even when the load fails.
                    provider.status = provider.readStatus();
                    try {
                        long loadStartTime = SystemClock.elapsedRealtime();
                        // The library name comes from reportResource for "mquic". The load
                        // duration is reported with 200 on success, or with -200 and the exception
                        // text on failure, and only when a monitor is present.
                        System.loadLibrary(PaladinReporter.reportResource("mquic"));
                        long loadEndTime = SystemClock.elapsedRealtime();
                        if (NVLinker.getMonitor() != null) {
                            NVLinker.getMonitor()
                                    .pv4(0L, "mquic_load2", 0, 5, 200, 10, 10,
                                            (int) (loadEndTime - loadStartTime), "", "", 100);
                        }
                    } catch (Throwable t) {
                        NetMonitorLog.logInfo("ProbeStatusProvider", "loadLibrary Exception: " + t);
                        // Clearing the flag lets a later onSuccess pass the compareAndSet again,
                        // but this run still carries on with the setup steps below after a failed
                        // load.
                        provider.initialized.set(false);
                        if (NVLinker.getMonitor() != null) {
                            NVLinker.getMonitor().pv4(0L, "mquic_load2", 0, 5, -200, 10, 10, 0, "", t.toString(), 100);
                        }
                    }
                    AppContextHolder.init(provider.context);
                    ProbeStatusProvider.storage = CIPStorageCenter.instance(provider.context, "probe");
                    // Only the first server of each list is used; a null or empty list leaves the
                    // current TCP address fields as they were.
                    List tcpServers = provider.lbService.getServers(TunnelType.SHARK);
                    if (tcpServers != null && !tcpServers.isEmpty()) {
                        // The cast requires the server's socketAddress to be an InetSocketAddress;
                        // any other type throws ClassCastException.
                        InetSocketAddress address = (InetSocketAddress) ((ServerAddress) tcpServers.get(0)).socketAddress;
                        provider.curTcpIp = address.getAddress().getHostAddress();
                        provider.curTcpPort = address.getPort();
                    }
                    // The same first-entry rule applies to the QUIC list, which fills the UDP
                    // address fields.
                    List udpServers = provider.lbService.getServers(TunnelType.QUIC);
                    if (udpServers != null && !udpServers.isEmpty()) {
                        InetSocketAddress address = (InetSocketAddress) ((ServerAddress) udpServers.get(0)).socketAddress;
                        provider.curUdpIp = address.getAddress().getHostAddress();
                        provider.curUdpPort = address.getPort();
                    }
                    NetMonitorLog.logInfo("ProbeStatusProvider",
                            new StringBuilder("init, curTcpIp: ").append(provider.curTcpIp).append(" curTcpPort: ")
                                    .append(provider.curTcpPort).append(" curUdpIp\uff1a").append(provider.curUdpIp).append(" curUdpPort\uff1a")
                                    .append(provider.curUdpPort).toString());
                    // The probe is scheduled before the connectivity receiver is registered.
                    provider.scheduleProbe();
                    Context context = provider.context;
                    Object[] registerArgs = {context};
                    ChangeQuickRedirect registerRedirect = ProbeStatusProvider.changeQuickRedirect;
                    // A patch installed for receiver registration replaces the default
                    // registration in the else branch.
                    if (PatchProxy.isSupport(registerArgs, provider, registerRedirect, 3674000)) {
                        PatchProxy.accessDispatch(registerArgs, provider, registerRedirect, 3674000);
                    } else {
                        // The flag is set before registerReceiver is called, so it stays true even
                        // if registration throws.
                        provider.receiverRegistered = true;
                        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                        // The receiver holds the provider, so connectivity-change broadcasts are
                        // passed to it.
                        context.registerReceiver(new NetworkChangeReceiver(provider), filter);
                    }
                }
            }

            @Override
            public final void onFailure(int state) {
                // Negating keeps failures apart from successes in the shared status: a failure
                // state of 3 is stored and reported as -3.
                soLoadStatus.set(-state);
                long endTime = SystemClock.elapsedRealtime();
                TunnelMonitor.getInstance()
                        .pv4(0L, "mquic_load", 0, 5, -state, 10, 10, (int) (endTime - startTime), "", "", 100);
            }
        };
        // Registration happens while holding the SoLoadRetryScheduler class monitor, so it cannot
        // run at the same time as other code synchronized on that class.
        synchronized (SoLoadRetryScheduler.class) {
            Object[] listenerArgs = {"mquic", callback};
            ChangeQuickRedirect schedulerRedirect = SoLoadRetryScheduler.changeQuickRedirect;
            if (PatchProxy.isSupport(listenerArgs, null, schedulerRedirect, 15043390)) {
                PatchProxy.accessDispatch(listenerArgs, null, schedulerRedirect, 15043390);
            } else {
                NetMonitorLog.logInfo("DynLoader", "registerInitListener start");
                // The listener wraps the callback, so onSuccess or onFailure runs only when the
                // dynamic loader notifies this listener for "mquic".
                DynLoader.addLoadListener("mquic", new MquicDynLoadListener(callback));
            }
        }
    }

    public static void debug(boolean debug) {
        // The boolean is passed to the proxy boxed as a Byte of 1 or 0.
        Object[] args = {new Byte(debug ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11127047)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11127047);
            return;
        }

        // If the library is not loaded, the setting is dropped rather than kept for later, so this
        // must be called after loading.
        if (isQuicLoadedOk()) {
            MQuicLogger.debugEnabled = debug;
        } else {
            TunnelLogger.warn(TAG, "debug, quic not loaded.");
        }
    }

    public static TunnelSocket quicSocket() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11746849)) {
            return (TunnelSocket) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11746849);
        }
        if (isQuicLoadedOk()) {
            // Each call creates a new socket; callers must handle the null returned when the
            // library is not loaded.
            return new MQuicSocketImpl();
        } else {
            TunnelLogger.warn(TAG, "quicSocket, quic not loaded.");
            return null;
        }
    }

    //更新配置
    public static void setQuicConfig(MQuicConfig config) {
        Object[] args = {config};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10397572)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10397572);
            return;
        }
        if (isQuicLoadedOk()) {
            long startTime = SystemClock.elapsedRealtime();
            // The time spent in the native call is reported with a fixed code of 200.
            MQuicAsyncClientV2.nativeSetConfigV2(config);
            long endTime = SystemClock.elapsedRealtime();
            TunnelMonitor.getInstance()
                    .pv4(0L, "mquic_set_config", 0, 5, 200, 10, 10, (int) (endTime - startTime), "", "", 100);
        } else {
            TunnelLogger.warn(TAG, "setQuicConfig, quic not loaded.");
        }
    }

    /**
     * Like setQuicConfig, a call made before the library loads is dropped with only a warning.
     */
    public static void setQuicSwitch(int switchType, int trueOrFalse) {
        Object[] args = {new Integer(switchType), new Integer(trueOrFalse)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15934523)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15934523);
            return;
        }
        if (isQuicLoadedOk()) {
            MQuicAsyncClientV2.nativeSetSwitchV2(switchType, trueOrFalse);
        } else {
            TunnelLogger.warn(TAG, "setQuicSwitch, quic not loaded.");
        }
    }


    /**
     * 转为阻塞数据接收
     */
    public static ConnectionConfig transform(ConnectionConfig config) {
        Object[] args = {config};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2287315)) {
            return (ConnectionConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2287315);
        }
        if (isQuicLoadedOk()) {
            // Builds a new config from the given one's builder with the read mode set to blocking;
            // config must be non-null here because newBuilder is called on it.
            ConnectionConfig.Builder builder = config.newBuilder();
            builder.readMode(ConnectionConfig.ReadMode.BLOCKING);
            return builder.build();
        } else {
            TunnelLogger.warn(TAG, "transform, quic not loaded.");
            // Without the library, the same instance is returned, so callers keep their original
            // read mode.
            return config;
        }
    }

    public static void initQuicThreadPool(int coreSize, boolean ioMode) {
        Object[] args = {new Integer(coreSize), new Byte(ioMode ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14483986)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14483986);
            return;
        }
        // Not gated on the loaded flag, so the pool can be set up before the library finishes
        // loading.
        ThreadPoolManager.sInstance.initPool("mquic_read_v2", coreSize, ioMode);
    }

    /**
     * 0rtt 快速建连所需version 号是否合规
     */
    public static boolean is0rttCompliant() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10450658)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10450658);
        }
        // Also not gated on the loaded flag; the result comes straight from MQuicAsyncClientV2.
        return MQuicAsyncClientV2.is0rttCompliant();
    }


    /**
     * quic是否可用
     */
    public static boolean isQuicLoadedOk() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8584519)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8584519);
        }
        // Every gated method in this class depends on this value, which only the load callback can
        // turn true.
        return sQuicLoadedOk.get();
    }

    /**
     * version检测是否合规
     */
    public static boolean isQuicVersionOk() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9849078)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9849078);
        }
        // Returns only the flag written through setQuicVersionOk, which stays true until something
        // sets it false.
        return sQuicVersionOk.get();
    }

    public static void setQuicVersionOk(boolean quicVersionOk) {
        Object[] args = {new Byte(quicVersionOk ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16304214)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16304214);
            return;
        }
        // A plain atomic set; nothing in this class acts on the new value apart from the getter.
        sQuicVersionOk.set(quicVersionOk);
    }

}
