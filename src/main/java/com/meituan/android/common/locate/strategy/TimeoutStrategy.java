/*
 * Keeps a concurrent map of timeout values and reduces it to its smallest or largest entry, with
 * both answers defaulting to 60000 when the map is empty. One instance is created lazily with
 * double-checked locking on the volatile sharedInstance field. Both reductions log their result
 * and catch any exception raised while reading the map.
 */
package com.meituan.android.common.locate.strategy;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public final class TimeoutStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile TimeoutStrategy sharedInstance;
    /**
     * Values must be Long, because both getters cast each value, and a failed cast ends the scan.
     */
    public ConcurrentHashMap timeouts;

    static {
        PaladinReporter.reportId(232780582427582629L);
    }

    public TimeoutStrategy() {
        // No arguments
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 572563)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 572563);
            return;
        }
        this.timeouts = new ConcurrentHashMap();
    }

    public static TimeoutStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12131997)) {
            return (TimeoutStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12131997);
        }
        if (sharedInstance == null) {
            synchronized (TimeoutStrategy.class) {
                if (sharedInstance == null) {
                    sharedInstance = new TimeoutStrategy();
                }
            }
        }
        return sharedInstance;
    }


    public long getMinTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4559381)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4559381)).longValue();
        }
        // Checked first because the scan below would otherwise return its Long.MAX_VALUE seed.
        if (this.timeouts.isEmpty()) {
            return 60000L;
        }
        long minTimeout = Long.MAX_VALUE;
        try {
            // Example: values 10000, 30000 and 20000 give 10000. When a cast fails, the method
            // returns the minimum found so far, or Long.MAX_VALUE if the first value failed.
            for (Object obj : this.timeouts.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                minTimeout = Math.min(minTimeout, ((Long) entry.getValue()).longValue());
            }
        } catch (Exception e) {
            Logger.log("LocationTimeoutInfoStrategy ::getMinTimeoutValue:: Exception: " + e.toString(), 3);
        }
        Logger.log("LocationTimeoutInfoStrategy ::getMinTimeoutValue:: " + minTimeout, 1);
        return minTimeout;
    }

    public long getMaxTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7259262)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7259262)).longValue();
        }
        // Same default as getMinTimeout, so with no entries the minimum and maximum agree.
        if (this.timeouts.isEmpty()) {
            return 60000L;
        }
        long maxValue = Long.MIN_VALUE;
        try {
            // Example: values 10000, 30000 and 20000 give 30000. If the first value fails its
            // cast, Long.MIN_VALUE is returned.
            for (Object obj : this.timeouts.entrySet()) {
                maxValue = Math.max(maxValue, ((Long) ((Map.Entry) obj).getValue()).longValue());
            }
        } catch (Exception e) {
            Logger.log("LocationTimeoutInfoStrategy ::getMaxTimeoutValue:: Exception: " + e.toString(), 3);
        }
        Logger.log("LocationTimeoutInfoStrategy ::getMaxTimeoutValue:: " + maxValue, 1);
        return maxValue;
    }
}
