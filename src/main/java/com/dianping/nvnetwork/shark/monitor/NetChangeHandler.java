/*
 * The callback queues its work on QualityScheduler, so the reset and the status choice run there
 * rather than on the thread that reported the change. In that task, state is wiped first: the
 * request window and both request-result policies owned by NetQualityMonitor, and the
 * LongLinkMonitor and ShortLinkMonitor singletons. Only after that is a status published through
 * manager.updateStatus. When connected, that status comes from the link level worked out for the
 * current subtype or from a still-fresh NetStatusCache entry. When disconnected it is OFFLINE.
 * Each reset and lookup step goes through PatchProxy, which may run a dispatched body in place of
 * the inline one.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.net.Proxy;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkRequestResultPolicy;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkRequestResultPolicy;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;
import com.dianping.nvnetwork.shark.monitor.util.NetworkMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * On every connectivity change, discards all measurements gathered so far. It then publishes a
 * provisional status for the new network through NetQualityMonitor.
 */
public final class NetChangeHandler implements NetworkMonitor.NetworkChangeListener {
    /**
     * Shared NetQualityMonitor whose requestWindow, policies, qualityTracker, probes and
     * updateStatus the queued task uses; it is fixed at construction.
     */
    public final NetQualityMonitor manager;

    public NetChangeHandler(NetQualityMonitor qualityMonitor) {
        this.manager = qualityMonitor;
    }

    /**
     * The log labels the parameters as connection type, sub-network type and connected flag. Only
     * z steers the task; the link level is recomputed from NetworkMonitor's static fields, not
     * from i or i2.
     */
    @Override
    public final void onNetworkChanged(final int i, final int i2, final boolean z) {
        MonitorLog.log("net status has changed, connectionType=" + i + ", subNetworkType=" + i2 + ", isConnected=" + z);
        // Queued rather than run inline, so the callback returns at once; all steps sit in one
        // Runnable in a fixed order, so the reset runs before any status update.
        QualityScheduler.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // Drops recorded requests, zeroes the counters and restarts the window at
                // RequestWindow.startTime(), so nothing measured on the previous network is
                // counted in the new window.
                RequestWindow requestWindow = NetChangeHandler.this.manager.requestWindow;
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = RequestWindow.changeQuickRedirect;
                // When PatchProxy reports support for this id, accessDispatch runs instead of the
                // inline reset; the same guard wraps each reset and lookup step below.
                if (PatchProxy.isSupport(objArr, requestWindow, changeQuickRedirect, 16280639)) {
                    PatchProxy.accessDispatch(objArr, requestWindow, changeQuickRedirect, 16280639);
                } else {
                    requestWindow.records.clear();
                    requestWindow.resetCounters();
                    requestWindow.windowStart = RequestWindow.startTime();
                }
                // The long-link and short-link policies each keep their own results list, so both
                // are cleared separately.
                LongLinkRequestResultPolicy longLinkPolicy = NetChangeHandler.this.manager.longLinkPolicy;
                Object[] objArr1 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect1 = LongLinkRequestResultPolicy.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr1, longLinkPolicy, changeQuickRedirect1, 232558)) {
                    PatchProxy.accessDispatch(objArr1, longLinkPolicy, changeQuickRedirect1, 232558);
                } else {
                    longLinkPolicy.results.clear();
                }
                ShortLinkRequestResultPolicy shortLinkPolicy = NetChangeHandler.this.manager.shortLinkPolicy;
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = ShortLinkRequestResultPolicy.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, shortLinkPolicy, changeQuickRedirect2, 3073307)) {
                    PatchProxy.accessDispatch(objArr2, shortLinkPolicy, changeQuickRedirect2, 3073307);
                } else {
                    shortLinkPolicy.results.clear();
                }
                ChangeQuickRedirect longLinkRedirect = LongLinkMonitor.changeQuickRedirect;
                // Both monitors are static Holder instances, so this reset affects every user of
                // them, not only this manager.
                LongLinkMonitor longLinkMonitor = LongLinkMonitor.Holder.instance;
                Object[] objArr3 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = LongLinkMonitor.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, longLinkMonitor, changeQuickRedirect3, 1802221)) {
                    PatchProxy.accessDispatch(objArr3, longLinkMonitor, changeQuickRedirect3, 1802221);
                } else {
                    longLinkMonitor.rttStatistics.clear();
                    longLinkMonitor.tcpRttStatistics.clear();
                    longLinkMonitor.httpRttStatistics.clear();
                    longLinkMonitor.sampleStatistics.clear();
                    longLinkMonitor.ttfbStatistics.clear();
                    // lastResetTime and sampleCount restart together with the five statistics, so
                    // counts after this point refer only to the new network.
                    longLinkMonitor.lastResetTime = MonitorClock.currentTime();
                    longLinkMonitor.sampleCount = 0;
                }
                ChangeQuickRedirect shortLinkRedirect = ShortLinkMonitor.changeQuickRedirect;
                ShortLinkMonitor shortLinkMonitor = ShortLinkMonitor.Holder.instance;
                Object[] objArr4 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect4 = ShortLinkMonitor.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr4, shortLinkMonitor, changeQuickRedirect4, 4394915)) {
                    PatchProxy.accessDispatch(objArr4, shortLinkMonitor, changeQuickRedirect4, 4394915);
                } else {
                    shortLinkMonitor.sampleStatistics.clear();
                    shortLinkMonitor.rttStatistics.clear();
                    shortLinkMonitor.tcpRttStatistics.clear();
                    shortLinkMonitor.lastResetTime = MonitorClock.currentTime();
                    shortLinkMonitor.sampleCount = 0;
                }
                // Connected path: choose a provisional status, update both probes, then return
                // before the OFFLINE update below.
                if (z) {
                    // This local i shadows the callback's connection type; from here it holds the
                    // computed link level.
                    int i;
                    Object[] objArr5 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect5 = NetworkMonitor.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr5, null, changeQuickRedirect5, 12911498)) {
                        i = ((Integer) PatchProxy.accessDispatch(objArr5, null, changeQuickRedirect5, 12911498)).intValue();
                    } else {
                        // -2 is the fallback level: it stays when proxyMode is neither 0 nor 1,
                        // when the subtype is not listed, or when an exception is thrown before
                        // any assignment.
                        i = -2;
                        try {
                            int proxyMode = NetworkMonitor.proxyMode;
                            // proxyMode 1 gives level 0, and proxyMode 0 with a non-empty
                            // Proxy.getDefaultHost() gives level 1; only proxyMode 0 without a
                            // default host reaches the subtype table.
                            if (proxyMode == 1) {
                                i = 0;
                            } else if (proxyMode == 0) {
                                if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                                    i = 1;
                                } else {
                                    // Reads the subtype from NetworkMonitor.subType, shadowing the
                                    // callback's i2, which is not consulted.
                                    int i2 = NetworkMonitor.subType;
                                    Object[] objArr6 = {new Integer(i2)};
                                    ChangeQuickRedirect changeQuickRedirect6 = NetworkMonitor.changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr6, null, changeQuickRedirect6, 6261239)) {
                                        i = ((Integer) PatchProxy.accessDispatch(objArr6, null, changeQuickRedirect6, 6261239)).intValue();
                                    } else {
                                        // Groups subtypes into levels 2 to 5. For example, subtype
                                        // 13 gives 4 and subtype 20 gives 5, while 0 or 21 fall to
                                        // default and keep -2.
                                        switch (i2) {
                                            case 1:
                                            case 2:
                                            case 4:
                                            case 7:
                                            case 11:
                                            case 16:
                                                i = 2;
                                                break;
                                            case 3:
                                            case 5:
                                            case 6:
                                            case 8:
                                            case 9:
                                            case 10:
                                            case 12:
                                            case 14:
                                            case 15:
                                            case 17:
                                                i = 3;
                                                break;
                                            case 13:
                                            case 18:
                                            case 19:
                                                i = 4;
                                                break;
                                            case 20:
                                                i = 5;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // Any throwable from the proxy lookup or subtype mapping is printed
                            // and swallowed, leaving i at its last value, so the status update
                            // below still runs.
                            th.printStackTrace();
                        }
                    }
                    // Levels 2 and 3 publish BAD at once without the cache; every other level,
                    // including -2, 0 and 1, goes through the cache lookup.
                    if (i == 2 || i == 3) {
                        NetChangeHandler.this.manager.updateStatus(new NetStatusData(8, NetMonitorStatus.BAD));
                    } else {
                        // Cache entries are keyed by MonitorClock.networkType(), not by the link
                        // level computed above.
                        int a2 = MonitorClock.networkType();
                        NetStatusCache qualityTracker = NetChangeHandler.this.manager.qualityTracker;
                        Object[] objArr7 = {new Integer(a2)};
                        ChangeQuickRedirect changeQuickRedirect7 = NetStatusCache.changeQuickRedirect;
                        NetStatusData netStatusData;
                        if (PatchProxy.isSupport(objArr7, qualityTracker, changeQuickRedirect7, 14191585)) {
                            netStatusData = (NetStatusData) PatchProxy.accessDispatch(objArr7, qualityTracker, changeQuickRedirect7, 14191585);
                        } else {
                            netStatusData = (NetStatusData) qualityTracker.statusByNetwork.get(a2);
                        }
                        // A cached status is reused only if it is younger than MonitorConfig
                        // freshness in MonitorClock time. With freshness 60000, an entry updated
                        // 30000 earlier is reused, while one updated exactly 60000 earlier is
                        // discarded.
                        if (netStatusData == null || MonitorClock.currentTime() - netStatusData.updateTime >= MonitorConfig.getInstance().freshness) {
                            NetStatusCache qualityTracker1 = NetChangeHandler.this.manager.qualityTracker;
                            Object[] objArr8 = {new Integer(a2)};
                            ChangeQuickRedirect changeQuickRedirect8 = NetStatusCache.changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr8, qualityTracker1, changeQuickRedirect8, 8521886)) {
                                PatchProxy.accessDispatch(objArr8, qualityTracker1, changeQuickRedirect8, 8521886);
                            } else {
                                // The stale or missing entry is removed before UNKNOWN is
                                // published, so later lookups for this network type also miss
                                // until a new entry is stored.
                                qualityTracker1.statusByNetwork.remove(a2);
                            }
                            NetChangeHandler.this.manager.updateStatus(new NetStatusData(8, NetMonitorStatus.UNKNOWN));
                        } else {
                            // Only the cached status is carried over; the new NetStatusData leaves
                            // its RTT fields at 0.0.
                            NetChangeHandler.this.manager.updateStatus(new NetStatusData(8, netStatusData.status));
                        }
                    }
                    // Probes are updated only on the connected path and only after the status is
                    // published: longLinkProbe gets 0, shortLinkProbe gets the configured interval
                    // and 0.
                    NetChangeHandler.this.manager.longLinkProbe.update(0);
                    NetChangeHandler.this.manager.shortLinkProbe.update(MonitorConfig.getInstance().interval, 0);
                    // Returning here limits the OFFLINE update below to the disconnected case.
                    return;
                }
                // Disconnected: statistics were already cleared above, so OFFLINE is published
                // without touching the cache or the probes.
                NetChangeHandler.this.manager.updateStatus(new NetStatusData(8, NetMonitorStatus.OFFLINE));
            }
        });
    }
}
