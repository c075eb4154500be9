/*
 * Holds a primary and a secondary network status in a lazily created singleton and fans each
 * change out to listener sets. setStatus stores the value and calls each NetChangedListener with
 * no argument; when MediaNetMonitor is enabled, it also forwards the TCP RTT and the status there.
 * setSecondaryStatus stores the value and passes it to each NetStatusListener. The RTT getters
 * hold no data: on each call they read the latest NetStatusData from NetQualityMonitor through
 * NVLinker's context. Most methods first ask PatchProxy whether a dispatched body should run
 * instead of the inline one.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.media.MediaNetMonitor;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NetMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile NetMonitor instance;
    /**
     * Both statuses are volatile and written without a lock, so concurrent setters race and the
     * last write wins.
     */
    public volatile NetMonitorStatus status;
    public volatile NetMonitorStatus secondaryStatus;
    /**
     * Callers add to this public set directly; setStatus notifies it.
     */
    public CopyOnWriteArraySet<NetChangedListener> statusListeners;
    /**
     * Notified by setSecondaryStatus and managed through addStatusChangeListener and
     * removeStatusChangeListener.
     */
    public CopyOnWriteArraySet<NetStatusListener> statusChangeListeners;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4366258486677445117L);
    }

    public NetMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13728121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13728121);
            return;
        }
        this.statusListeners = new CopyOnWriteArraySet<>();
        this.statusChangeListeners = new CopyOnWriteArraySet<>();
        // Until the first setter call, getStatus returns GOOD while getSecondaryStatus returns
        // UNKNOWN.
        this.status = NetMonitorStatus.GOOD;
        this.secondaryStatus = NetMonitorStatus.UNKNOWN;
    }

    public static NetMonitor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7115898)) {
            return (NetMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7115898);
        }
        // The unsynchronized check keeps later calls lock-free; the second check inside the lock
        // stops two racing first callers from creating two instances.
        if (instance == null) {
            synchronized (NetMonitor.class) {
                if (instance == null) {
                    instance = new NetMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the latest NetQualityMonitor result. Returns 0.0 when NVLinker has no context yet or no
     * result exists, so 0 also means no data.
     */
    public final double getHttpRtt() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 336488)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 336488)).doubleValue();
        }
        Context context = NVLinker.getContext();
        double d = 0.0d;
        if (context != null) {
            NetStatusData latestResult = NetQualityMonitor.getInstance(NVLinker.getContext()).getLatestResult();
            if (latestResult != null) {
                d = latestResult.getHttpRtt();
            }
        }
        return d;
    }

    /**
     * Same lookup as getHttpRtt but reads tcpRtt; setStatus passes it to MediaNetMonitor, where
     * 0.0 stands for no data.
     */
    public final double getTcpRtt() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16012775)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16012775)).doubleValue();
        }
        Context context = NVLinker.getContext();
        double d = 0.0d;
        if (context != null) {
            NetStatusData latestResult = NetQualityMonitor.getInstance(NVLinker.getContext()).getLatestResult();
            if (latestResult != null) {
                d = latestResult.getTcpRtt();
            }
        }
        return d;
    }

    /**
     * Reads getRttL(), the rttL field, not the ttfb field of NetStatusData; returns 0.0 when there
     * is no context or no result.
     */
    public final double getTtfb() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6775777)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6775777)).doubleValue();
        }
        Context context = NVLinker.getContext();
        double d = 0.0d;
        if (context != null) {
            NetStatusData latestResult = NetQualityMonitor.getInstance(NVLinker.getContext()).getLatestResult();
            if (latestResult != null) {
                d = latestResult.getRttL();
            }
        }
        return d;
    }

    /**
     * Notifies on every call, even when the status is unchanged, and runs all listeners
     * synchronously on the caller's thread before returning.
     */
    public final void setStatus(@NonNull NetMonitorStatus netMonitorStatus) {
        Object[] objArr = {netMonitorStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 506197)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 506197);
            return;
        }
        // Stored before notifying, so listeners, which receive no argument, can read the new value
        // through getStatus.
        this.status = netMonitorStatus;
        System.currentTimeMillis();
        // CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove listeners
        // during notification; such changes apply from the next call.
        Iterator<NetChangedListener> it = statusListeners.iterator();
        while (it.hasNext()) {
            NetChangedListener next = it.next();
            // The set can hold one null element, which is skipped here.
            if (next != null) {
                next.onNetChanged();
            }
        }
        if (MediaNetMonitor.getInstance().isEnabled()) {
            MonitorLog.log("notifyNetStatus: " + netMonitorStatus + "getTcpRtt: " + getTcpRtt());
            // The TCP RTT is truncated to int, so 87.9 becomes 87; with no data it is 0.
            MediaNetMonitor.getInstance().calculateStatus((int) getTcpRtt(), netMonitorStatus);
        }
    }

    /**
     * Stores, then passes the value to each NetStatusListener on the caller's thread; there is no
     * change check, so a repeated value notifies again.
     */
    public final void setSecondaryStatus(@NonNull NetMonitorStatus netMonitorStatus) {
        Object[] objArr = {netMonitorStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8157507)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8157507);
            return;
        }
        this.secondaryStatus = netMonitorStatus;
        System.currentTimeMillis();
        Iterator<NetStatusListener> it = statusChangeListeners.iterator();
        while (it.hasNext()) {
            NetStatusListener next = it.next();
            if (next != null) {
                next.onStatusChanged(netMonitorStatus);
            }
        }
    }

    /**
     * Lock-free read of the volatile field, without the PatchProxy guard the setters have.
     */
    public final NetMonitorStatus getStatus() {
        return this.status;
    }

    public final NetMonitorStatus getSecondaryStatus() {
        return this.secondaryStatus;
    }

    /**
     * Set semantics: adding an equal listener twice keeps one entry, so it is notified once per
     * change.
     */
    public final void addStatusChangeListener(@NonNull NetStatusListener netStatusListener) {
        Object[] objArr = {netStatusListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4977586)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4977586);
        } else {
            this.statusChangeListeners.add(netStatusListener);
        }
    }

    /**
     * Removing a listener that is not in the set does nothing.
     */
    public final void removeStatusChangeListener(@NonNull NetStatusListener netStatusListener) {
        Object[] objArr = {netStatusListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1337890)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1337890);
        } else {
            this.statusChangeListeners.remove(netStatusListener);
        }
    }
}
