/*
 * Connects the request pipeline's IRequestListener hooks to RequestCounter and NetController.
 * startRequest counts the request and, when net control is enabled in NetControlTunnel, asks
 * NetController for a PriorityConfig. endRequest undoes the count and lets NetController apply its
 * strategy to the finished request. Both calls should get the same RequestTag key so the increment
 * and decrement land in the same bucket. getStats builds a Stats object from the device-level
 * config on first use and caches it.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.IRequestListener;
import com.sankuai.meituan.common.net.request.PriorityConfig;
import com.sankuai.meituan.common.net.request.RequestTag;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

import java.util.Map;

public class RequestListenerImpl implements IRequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared across instances; volatile so that the unlocked read in getStats sees an object fully
     * set up inside the lock.
     */
    public static volatile Stats cachedListener;

    @Override
    public final void endRequest(RequestTag requestTag) {
        Object[] objArr = {requestTag, "shark"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12559861)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12559861);
            return;
        }
        ChangeQuickRedirect changeQuickRedirect3 = NetControlTunnel.changeQuickRedirect;
        // The counter is updated before the enabled check, so counts stay accurate even while net
        // control is switched off.
        RequestCounter.getInstance().decrement(requestTag.key);
        NetControlTunnel.isShortLinkEnabled();
        // The flag is read afresh here, not carried over from startRequest, so whether a strategy
        // is applied depends on its value when the request ends.
        if (isEnabled()) {
            NetController.getInstance().applyStrategy(requestTag);
        }
    }

    @Override
    public final Map<String, Long> getTimings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1187669)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1187669);
        }
        ChangeQuickRedirect changeQuickRedirect3 = NetControlTunnel.changeQuickRedirect;
        // Returns a copy of the per-category in-flight counts from RequestCounter.
        return RequestCounter.getInstance().getCounts();
    }

    @Override
    public final boolean isDebugEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Debug mode follows the short-link switch in NetControlTunnel.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3078172) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3078172)).booleanValue() : NetControlTunnel.isShortLinkEnabled();
    }

    @Override
    public final boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15083838) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15083838)).booleanValue() : NetControlTunnel.isNetControlEnabled();
    }

    @Override
    public final boolean isReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8274985)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8274985)).booleanValue();
        }
        ChangeQuickRedirect changeQuickRedirect3 = NetControlTunnel.changeQuickRedirect;
        // Reporting is on unconditionally unless a patch replaces this method.
        return true;
    }

    @Override
    public final Stats getStats() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11849978)) {
            return (Stats) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11849978);
        }
        Stats stats = cachedListener;
        // Fast path without locking once a Stats object is cached.
        if (stats != null) {
            return stats;
        }
        synchronized (Stats.class) {
            // Rechecked under the lock, so only the first thread to get there builds the object.
            if (cachedListener != null) {
                return cachedListener;
            }
            NetControlTunnel.DeviceLevelConfig deviceLevelConfig = NetControlTunnel.getDeviceLevelConfig();
            // A missing config, or one with no auto-release concurrent config, returns null
            // without caching anything, so a later call tries again once the config arrives.
            if (deviceLevelConfig == null) {
                return null;
            }
            if (deviceLevelConfig.autoReleaseConcurrentConfig == null) {
                return null;
            }
            Stats stats3 = new Stats();
            // The Stats object holds a reference to the device-level concurrency map itself, not a
            // copy.
            stats3.counts = deviceLevelConfig.ddConcurrentCountMap;
            cachedListener = stats3;
            return cachedListener;
        }
    }

    @Override
    public final PriorityConfig startRequest(RequestTag requestTag) {
        Object[] objArr = {requestTag, "shark"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11277405)) {
            return (PriorityConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11277405);
        }
        ChangeQuickRedirect changeQuickRedirect3 = NetControlTunnel.changeQuickRedirect;
        RequestCounter.getInstance().increment(requestTag.key);
        NetControlTunnel.isShortLinkEnabled();
        if (isEnabled()) {
            // When net control is off, the caller gets null in place of a PriorityConfig.
            return NetController.getInstance().prepareRequest(requestTag);
        }
        return null;
    }
}
