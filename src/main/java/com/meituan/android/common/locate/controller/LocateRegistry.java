/*
 * Tracks which location loaders are registered, keeping reference counts per loader key and per
 * loader name, so repeated registrations add a key or name to the active sets once and drop it
 * only when its count falls to zero or below. register and unregister are meant to be called in
 * pairs with the same holder. Together they update the counts, the active key and name sets, the
 * instant-strategy flags, the per-holder priority map and the Wi-Fi key list held by
 * DbSimilarityConfig. The query methods read this shared state: getPriority ranks the registered
 * holders, and the canUpload, canReportOnline, canReportAll and intersectsLocateKeys checks
 * combine the active keys with LocateConfig2 and ReportSwitchConfig to decide whether reporting is
 * allowed.
 */
package com.meituan.android.common.locate.controller;

import android.text.TextUtils;

import com.meituan.android.common.locate.api.ApiRegistry;
import com.meituan.android.common.locate.loader.LoaderConfig;
import com.meituan.android.common.locate.loader.LoaderConfigHolder;
import com.meituan.android.common.locate.loader.strategy.InstantStrategy;
import com.meituan.android.common.locate.loader.strategy.NormalStrategy;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.DbSimilarityConfig;
import com.meituan.android.common.locate.reporter.LocateConfig2;
import com.meituan.android.common.locate.reporter.ReportSwitchConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LocateRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile LocateRegistry instance;
    /**
     * Loader keys currently counted in keyCounts; a key is added on the call that raises its count
     * from absent or non-positive to 1, and removed when unregister drops it to zero or below.
     */
    public Set<String> activeKeys;
    /**
     * Holds true for a key when the registration that first counted it came from an
     * InstantStrategy; a later instant registration of an already counted key adds no flag.
     */
    public Map<String, Boolean> strategyFlags;
    public Map<String, Integer> keyCounts;
    /**
     * One entry per holder object, so registering the same holder twice only overwrites its
     * priority, and a single unregister removes the entry even while the key and name counts stay
     * positive.
     */
    public Map<LoaderConfigHolder, Integer> loaderPriorities;
    /**
     * Only non-empty names are kept here, although nameCounts also counts null and empty names.
     */
    public Set<String> namedKeys;
    public Map<String, Integer> nameCounts;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3272109300314761518L);
    }

    public LocateRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2916625)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2916625);
            return;
        }
        // Synchronized wrappers make single calls safe from the unsynchronized helpers; multi-step
        // updates still depend on the synchronized methods of this class.
        this.activeKeys = Collections.synchronizedSet(new HashSet<String>());
        this.strategyFlags = Collections.synchronizedMap(new HashMap<>());
        this.keyCounts = Collections.synchronizedMap(new HashMap<>());
        this.loaderPriorities = Collections.synchronizedMap(new HashMap<>());
        this.namedKeys = Collections.synchronizedSet(new HashSet<String>());
        this.nameCounts = Collections.synchronizedMap(new HashMap<>());
    }

    public static LocateRegistry getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6114135)) {
            return (LocateRegistry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6114135);
        }
        // Double-checked locking; the volatile field makes other threads see a fully constructed
        // registry.
        if (instance == null) {
            synchronized (LocateRegistry.class) {
                if (instance == null) {
                    instance = new LocateRegistry();
                }
            }
        }
        return instance;
    }

    public final synchronized boolean isReportable(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11952887)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11952887)).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return LocateConfig2.getInstance(AppContext.getContext()).canReport(Collections.singleton(str));
        }
    }

    // Returns true when the key had no positive count yet, i.e. it is registered for the first time.
    public final boolean increaseCount(String str, Map<String, Integer> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6145372)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6145372)).booleanValue();
        }
        // Examples: absent gives 1 and true; 2 gives 3 and false; a 0 or negative count left by
        // extra unregisters is reset to 1 and counts as a first registration.
        Integer num = map.get(str);
        if (num == null || num.intValue() <= 0) {
            map.put(str, 1);
            return true;
        }
        map.put(str, Integer.valueOf(num.intValue() + 1));
        return false;
    }

    // Returns true when the key is no longer counted after the decrement.
    public final boolean decreaseCount(String str, Map<String, Integer> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4870638)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4870638)).booleanValue();
        }
        // Examples: 1 becomes 0 and returns true; 0 becomes -1, which stays stored, and returns
        // true. An absent key returns true without creating an entry.
        Integer num = map.get(str);
        if (num != null) {
            Integer valueOf = Integer.valueOf(num.intValue() - 1);
            map.put(str, valueOf);
            return valueOf.intValue() <= 0;
        }
        return true;
    }

    public final synchronized String getActiveKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15915735)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15915735);
        } else if (this.activeKeys.size() == 0) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            // Keys are joined in HashSet iteration order, not registration order, e.g. {"a","b"}
            // may give "a;b" or "b;a".
            for (String str : this.activeKeys) {
                sb.append(str + ";");
            }
            // Strips the trailing separator; if the only content is ";", from a single empty key,
            // null is returned instead of an empty string.
            return sb.length() <= 1 ? null : sb.substring(0, sb.length() - 1);
        }
    }

    public final synchronized String getNamedKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7293851)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7293851);
        } else if (this.namedKeys.size() == 0) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            // Same format as getActiveKeys; namedKeys never holds empty names, so the null branch
            // is reached only through the size check.
            for (String str : this.namedKeys) {
                sb.append(str + ";");
            }
            return sb.length() <= 1 ? null : sb.substring(0, sb.length() - 1);
        }
    }

    public final synchronized int getPriority() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7102823)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7102823)).intValue();
        } else if (this.loaderPriorities.containsValue(1)) {
            return 1;
        } else {
            return this.loaderPriorities.containsValue(0) ? 0 : -1;
        }
    }

    public final synchronized boolean hasStrategyFlags() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14507897)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14507897)).booleanValue();
        }
        // True while at least one key flagged at its first registration is still counted.
        return this.strategyFlags.size() > 0;
    }

    public final synchronized void register(LoaderConfigHolder loaderConfigHolder) {
        int priority = 1;
        Object[] objArr = {loaderConfigHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6980642)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6980642);
        } else if (loaderConfigHolder != null) {
            boolean isInstant = loaderConfigHolder instanceof InstantStrategy;
            // Every holder passed in must also be a LoaderConfig, otherwise the cast throws
            // ClassCastException before any state changes.
            LoaderConfig loaderConfig = (LoaderConfig) loaderConfigHolder;
            String name = loaderConfig.getName();
            String key = loaderConfig.getKey();
            // The active set and the instant flag are touched only on the first registration of a
            // key, so the same key registered by several loaders appears once.
            if (increaseCount(key, this.keyCounts)) {
                Object[] objArr2 = {key};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 6423585)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 6423585);
                } else {
                    this.activeKeys.add(key);
                }
                if (isInstant) {
                    this.strategyFlags.put(key, Boolean.valueOf(isInstant));
                }
            }
            // The name is counted even when empty, which keeps increments and decrements balanced,
            // but only a non-empty name enters namedKeys.
            if (increaseCount(name, this.nameCounts) && !TextUtils.isEmpty(name)) {
                this.namedKeys.add(name);
            }
            DbSimilarityConfig instance2 = DbSimilarityConfig.getInstance(AppContext.getContext());
            // The Wi-Fi key is the name when it is non-empty, otherwise the key; it is added on
            // every register call, and unregister removes the same choice once per call.
            if (!TextUtils.isEmpty(name)) {
                key = name;
            }
            instance2.addWifiKey(key);
            Map<LoaderConfigHolder, Integer> map = this.loaderPriorities;
            // Instant strategies rank 1, normal strategies 0, anything else -1.
            Object[] objArr3 = {loaderConfigHolder};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 1300999)) {
                priority = ((Integer) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 1300999)).intValue();
            } else if (!(loaderConfigHolder instanceof InstantStrategy)) {
                priority = loaderConfigHolder instanceof NormalStrategy ? 0 : -1;
            }
            map.put(loaderConfigHolder, Integer.valueOf(priority));
        }
    }

    public final synchronized void unregister(LoaderConfigHolder loaderConfigHolder) {
        Object[] objArr = {loaderConfigHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11868860)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11868860);
        } else if (loaderConfigHolder != null) {
            boolean isInstant = loaderConfigHolder instanceof InstantStrategy;
            LoaderConfig loaderConfig = (LoaderConfig) loaderConfigHolder;
            String name = loaderConfig.getName();
            String key = loaderConfig.getKey();
            // The key leaves the active set only when this was its last registration or it was
            // never counted.
            if (decreaseCount(key, this.keyCounts)) {
                Object[] objArr2 = {key};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 14210554)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 14210554);
                } else {
                    this.activeKeys.remove(key);
                }
                // The flag is cleared only when the holder being unregistered is itself instant.
                if (isInstant && this.strategyFlags.containsKey(key)) {
                    this.strategyFlags.remove(key);
                }
            }
            if (decreaseCount(name, this.nameCounts) && !TextUtils.isEmpty(name)) {
                this.namedKeys.remove(name);
            }
            DbSimilarityConfig instance2 = DbSimilarityConfig.getInstance(AppContext.getContext());
            if (TextUtils.isEmpty(name)) {
                name = key;
            }
            instance2.removeWifiKey(name);
            // Removed regardless of the remaining counts, so getPriority reflects only the holder
            // objects still registered.
            this.loaderPriorities.remove(loaderConfigHolder);
        }
    }

    public final synchronized boolean canUpload() {
        boolean z;
        z = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6325045)) {
            z = ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6325045)).booleanValue();
        } else {
            Set<String> set = this.activeKeys;
            // With no active keys, uploading is refused without reading any config.
            if (set == null || set.size() == 0) {
                return false;
            }
            // The API-key check runs first: if it passes, upload is allowed even when the upload
            // switch is off; otherwise both the switch and reportKeys must allow it.
            if (intersectsLocateKeys()) {
                return true;
            }
            if (ReportSwitchConfig.getInstance(AppContext.getContext()).isUploadEnabled()) {
                z = reportKeys();
            }
        }
        return z;
    }

    // Checks whether the active keys that are also known to the API registry may be reported.
    public final synchronized boolean intersectsLocateKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8359887)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8359887)).booleanValue();
        }
        Set<String> keys = ApiRegistry.getInstance().getKeys();
        // Returns false when either set is empty; the cast requires ApiRegistry to return a
        // HashSet.
        if (this.activeKeys.size() != 0) {
            HashSet<String> apiKeys = (HashSet<String>) keys;
            if (apiKeys.size() != 0) {
                // Works on a copy so that retainAll leaves the registry's own active keys
                // untouched.
                Set<String> hashSet = new HashSet<>(this.activeKeys);
                hashSet.retainAll(apiKeys);
                return LocateConfig2.getInstance(AppContext.getContext()).canReport(hashSet);
            }
        }
        return false;
    }

    public final synchronized boolean canReportOnline() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7557055)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7557055)).booleanValue();
        }
        Set<String> set = this.activeKeys;
        if (set == null || set.size() == 0) {
            return false;
        }
        // Needs both a non-empty active set and the online-report switch before the key check in
        // reportKeys is applied.
        if (ReportSwitchConfig.getInstance(AppContext.getContext()).isOnlineReportEnabled()) {
            return reportKeys();
        }
        return false;
    }

    public final synchronized boolean canReportAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12502413)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12502413)).booleanValue();
        }
        // Unlike canUpload and canReportOnline, this passes the live active set without an
        // emptiness check, so the result for no keys is whatever LocateConfig2 returns for an
        // empty set.
        return LocateConfig2.getInstance(AppContext.getContext()).canReport(this.activeKeys);
    }

    /**
     * Not synchronized itself; its callers in this class hold the lock, and it hands the live
     * active set to ReportSwitchConfig.
     */
    public final boolean reportKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 373526)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 373526)).booleanValue();
        }
        return ReportSwitchConfig.getInstance(AppContext.getContext()).allowsKeys(this.activeKeys);
    }
}
