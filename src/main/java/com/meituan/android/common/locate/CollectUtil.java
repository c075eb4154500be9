/*
 * Supplies the location collection core, through ICollectUtil, with Wi-Fi data, device
 * identifiers, a report URL and feature switches, each taken from other locate module providers.
 * The class keeps no state of its own, and its methods read a singleton or a static value at call
 * time. Methods that begin with a PatchProxy check return the dispatched result instead when that
 * check reports support.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.cache.CacheStatus;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.provider.DeviceInfo;
import com.meituan.android.common.locate.provider.RegionProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.ReporterConfig2;
import com.meituan.android.common.locate.util.MacUtil;
import com.meituan.android.common.locate.wifi.FingerprintCache;
import com.meituan.android.common.locate.wifi.WifiScanList;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.collect.ICollectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CollectUtil implements ICollectUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is loaded, and reports a fixed id to PaladinReporter.
        PaladinReporter.reportId(5317371709327066994L);
    }

    @Override
    public boolean haveConnectedInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14574619)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14574619)).booleanValue();
        }
        // Uses the provider bound to the application context from AppContext, not to any context
        // the caller holds.
        return WifiInfoProvider.getInstance(AppContext.getContext()).hasConnectedInfo();
    }

    @Override
    public List<ScanResult> getCacheSortedResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3561524)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3561524);
        }
        WifiScanList scanList = WifiInfoProvider.getInstance(AppContext.getContext()).getCachedScanList();
        // When no scan list is cached, a new empty list is returned instead of null, so callers
        // can iterate without a null check, and any ordering of the results comes from
        // WifiScanList.
        if (scanList != null) {
            return scanList.getResults();
        }
        return new ArrayList<>();
    }

    @Override
    public String getCollectUrl() {
        // Throws NullPointerException when no RegionProvider instance is available, so the fixed
        // URL below is returned only once that provider exists.
        Objects.requireNonNull(RegionProvider.getInstance());
        return "https://locate.example/locate/v2/sdk/locationreport";
    }

    @Override
    public WifiInfo getConnectionInfo(MtWifiManager mtWifiManager, Context context) {
        Object[] objArr = {mtWifiManager, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9312355)) {
            return (WifiInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9312355);
        }
        // Passes the privacy wrapped manager and the context to MacUtil unchanged.
        return MacUtil.getConnectionInfo(mtWifiManager, context);
    }

    @Override
    public String getUUID() {
        return DeviceInfo.getUuid();
    }

    /**
     * Backed by DeviceInfo.getDeviceUuid, whereas getUUID uses DeviceInfo.getUuid.
     */
    @Override
    public String getUUIDNoChannel() {
        return DeviceInfo.getDeviceUuid();
    }

    @Override
    public String getUserid() {
        return DeviceInfo.getUserId();
    }

    /**
     * Backed by DeviceInfo.getShortUserId, whereas getUserid uses DeviceInfo.getUserId.
     */
    @Override
    public String getUseridNoChannel() {
        return DeviceInfo.getShortUserId();
    }

    @Override
    public String getAppAuthkey() {
        // Read from the static field on each call, so later assignments to DeviceInfo.appKey are
        // seen.
        return DeviceInfo.appKey;
    }

    @Override
    public boolean isEnableIOTModel() {
        // Reflects the static CacheStatus.enabled flag as it stands at call time.
        return CacheStatus.enabled;
    }

    @Override
    public long getWifiAge(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11456731)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11456731)).longValue();
        }
        // Returns the age in milliseconds that FingerprintCache records for the given key, and
        // what an unknown key yields is decided by FingerprintCache.
        return FingerprintCache.getInstance().getAgeMillis(str);
    }

    @Override
    public boolean useNewWifiStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4517538)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4517538)).booleanValue();
        }
        // Throws NullPointerException when ReporterConfig2 has no instance for the application
        // context, and otherwise the answer is true.
        Objects.requireNonNull(ReporterConfig2.getInstance(AppContext.getContext()));
        return true;
    }
}
