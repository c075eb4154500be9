/*
 * Decides how aggressively on-device caches are trimmed, per user and per storage framework. The
 * user is classified as low-frequency/low-storage, low-storage, or by a storage-sensitivity label,
 * using metrics persisted in the "mtplatform_cipsMetrics" CIPStorageCenter store. Each result is
 * cached in a volatile static and re-derived at most once per UTC day through a timestamp/boolean
 * pair. LRU limits are then chosen from a remote FrameworkConfig.LRUConfigs or, failing that, from
 * the built-in LRUConfig.Presets table. Every method first asks PatchProxy whether a dispatch
 * exists for its id; if so, it returns that dispatch's result and skips its own body.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.msi.api.storage.StorageOverrideApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;

import j$.util.concurrent.ConcurrentHashMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class CIPSStrategy {
    /**
     * Redirect hook that PatchProxy.isSupport reads in every static method here; while it supports
     * a given method id, the body below that check never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 重复下载记录实例
     */
    public static final RepetitiveDownloadRecorder repetitiveDownloadRecorder = new RepetitiveDownloadRecorder();

    /**
     * 低频低存储状态缓存，未计算时为null
     */
    public static volatile Boolean lowFreqAndStorage = null;

    /**
     * 低频低存储（迁移配置）状态缓存，未计算时为null
     */
    public static volatile Boolean lowFreqAndStorageTrans = null;

    /**
     * 低存储状态缓存，未计算时为null
     */
    public static volatile Boolean lowStorage = null;

    /**
     * 存储敏感标签缓存，小于0表示未读取或未开启
     */
    public static volatile int storageSensitiveLabel = -1;

    /**
     * Lazily filled by getAbArenaKey from the persisted "ab_arena_key" value; nothing in this
     * class clears it, so the first value read is kept for the process lifetime.
     */
    public static volatile String abArenaKey = null;

    public static final ConcurrentHashMap<String, Object> cacheMap = new ConcurrentHashMap<>();

    /**
     * 存储业务（最近一次获取LRU配置的业务）
     */
    public static String currentBusiness = null;

    public static AtomicLong cleanTotalSize = new AtomicLong(0L);

    /**
     * 清理触发标记
     */
    public static volatile int cleanTriggerFlag = 0;

    /**
     * 存储清理失败原因
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSCleanFailedType {
    }

    /**
     * 存储主动清理回调
     */
    public interface CleanCallback {
    }

    /**
     * 存储框架，取值见{@link LRUConfig.Presets#configMap}中的数字Key
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CIPSFramework {
    }

    /**
     * 重置重复下载记录器
     */
    public static void resetRepetitiveDownloadRecorder() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9177226)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9177226);
            return;
        }
        // Uses the single shared recorder instance, so every caller sees the same rotated state.
        repetitiveDownloadRecorder.rotateDailyTimestamps();
    }

    /**
     * 不传入context获取低频低存储状态
     *
     * @return 0未命中或未初始化，1命中
     */
    public static int getLowFreqStateNoContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1968712)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1968712);
        }
        // A null context can never start the computation, so this returns 0 until some caller with
        // a real context has filled the cache.
        return getLowFreqAndStorageState(null);
    }

    /**
     * 返回当前用户是否为低频低存储用户
     *
     * @param context 上下文
     * @return 0未命中或未初始化，1命中
     */
    public static int getLowFreqAndStorageState(Context context) {
        // Results: 1 only when the cached or computed flag is true. Every path that cannot decide
        // yet returns 0 without caching, so the next call tries again.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9355292)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9355292);
        }
        //这个context可能会为null
        context = context == null ? null : context.getApplicationContext();
        // Second dispatch point, keyed on the application context; its boolean result is mapped to
        // 1 or 0.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11540176)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11540176) ? 1 : 0;
        }
        //初始化 检查
        if (lowFreqAndStorage == null) {
            // Without a context the metrics cannot be evaluated, so the cache stays null and later
            // calls retry.
            if (context == null) {
                //未初始化
                return 0;
            }
            // The instance is opened with a null context, so the context argument only gates
            // whether computation starts.
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
            long currentTimeMillis = System.currentTimeMillis();
            // A missing timestamp reads as 0 (UTC day 0), which never matches today, so a first
            // run always computes.
            if (isSameDay(currentTimeMillis, cipStorageCenter.getLong("isLowFreqAndStorage_timestamp", 0L))) {
                //当天已经算过，读取本地结果
                lowFreqAndStorage = cipStorageCenter.getBoolean("isLowFreqAndStorage", false);
                return lowFreqAndStorage ? 1 : 0;
            }
            // Until the frequency metrics have been written at least once, no decision is made and
            // nothing is persisted.
            long frequency_timestamp = cipStorageCenter.getLong("frequency_timestamp", -1L);
            if (frequency_timestamp == -1L) {
                //还没算低频
                return 0;
            }
            // A missing "active_days" reads as -1 and a missing "days_since_first_use" as -1, so
            // either absence forces a false result.
            int active_days = cipStorageCenter.getInteger("active_days", -1);
            // Example: active_days 3 and days_since_first_use 40 pass this test. Then 10 GB free
            // of 128 GB total gives 10 < 15.36, so the user is classified as low-frequency and
            // low-storage.
            if ((active_days < 0) ||
                    (active_days >= 5) ||
                    (cipStorageCenter.getLong("days_since_first_use", -1L) < 30L)) {
                //活跃天数未知、活跃天数过多或者安装时间过短，都不是低频
                lowFreqAndStorage = Boolean.FALSE;
            }
            // Reached only for users who passed the low-frequency test above; for them, the
            // storage ratio alone decides.
            if (lowFreqAndStorage == null) {
                //计算低存储：剩余空间小于总空间的12%
                lowFreqAndStorage = getFreeDataSize() < getTotalDataSize() * 0.12;
            }
            // The result and today's timestamp are persisted on every computed path, including
            // false, so the same day's later processes read it instead of querying StatFs.
            saveLowFreqState(cipStorageCenter, "isLowFreqAndStorage_timestamp", currentTimeMillis, "isLowFreqAndStorage", lowFreqAndStorage);
        }
        // Once set, the cached value is returned for the rest of the process, even if the day
        // rolls over.
        return lowFreqAndStorage ? 1 : 0;
    }

    public static long getTotalDataSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15712057)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15712057);
        }
        // A fresh StatFs is built on each call, so this is a live file-system query on the data
        // partition with no caching.
        StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
        return FileSizeUtils.getTotalBytes(statfs);
    }

    public static long getFreeDataSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12743621)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12743621);
        }
        StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
        // Reports the bytes available to the app, which the low-storage checks compare against
        // total size or a configured floor.
        return FileSizeUtils.getAvailableBytes(statfs);
    }

    /**
     * 是否敏感mode
     * @return 存储敏感标签为2或3时返回true
     */
    public static boolean isSensitiveStorageMode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1891967)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1891967);
        }

        // The label is -1 whenever the sensitivity switch is off, so this is then always false.
        long labelForExp = getStorageSensitiveLabel();
        return (2L == labelForExp || 3L == labelForExp);
    }

    /**
     * 构建存储Key，用于区分存储命中模式
     *
     * @param key 原始业务key
     * @return 带标识的Key
     */
    public static String buildStorageKey(Object key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 5167337)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 5167337);
        }

        // The label is read before the mode check so that the same value is embedded in the
        // returned key. Example: label 3 gives "StorageSensitive_Clean_3".
        long labelForExp = getStorageSensitiveLabel();
        if (isSensitiveStorageMode()) {
            CIPSLogger.getInstance()
                    .log("CIPSStrategy", "AutoCleanABTestKeyForFramework 存储框架", key, "命中存储敏感实验策略");
            return "StorageSensitive_Clean_" + labelForExp;
        }
        // Non-sensitive users get the experiment key derived from the stringified business key.
        return ReportUtils.getAbTestKey(String.valueOf(key));
    }

    /**
     * 按框架构建存储Key
     *
     * @param framework 框架，见{@link CIPSFramework}
     * @return 带标识的Key
     */
    public static String buildFrameworkStorageKey(int framework) {
        if (PatchProxy.isSupport(new Object[]{new Integer(framework)}, null, changeQuickRedirect, 14525432)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(framework)}, null, changeQuickRedirect, 14525432);
        }
        // Frameworks are keyed by their numeric id as text, matching the numeric keys in
        // Presets.configMap.
        return buildStorageKey(String.valueOf(framework));
    }

    /**
     * 获取 AB Arena Key
     * @return AB Arena Key，敏感用户返回 "default"
     */
    public static String getAbArenaKey() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6361481)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6361481);
        }

        // 敏感用户强制返回 "default"
        if (isSensitiveStorageMode()) {
            // This check runs before the cache is read, so sensitive users get "default" even when
            // a different key has already been cached.
            return "default";
        }

        // 非敏感用户使用缓存值
        if (abArenaKey == null) {
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
            // Cached only after the first successful read, so later changes to the stored value
            // are not seen in this process.
            abArenaKey = cipStorageCenter.getString("ab_arena_key", "default");
        }
        return abArenaKey;
    }

    /**
     * 根据内置预设获取业务的兜底{@link LRUConfig}
     * @param bizName 业务或框架名
     * @param lowFreqAndStorage 是否为低频低存储用户
     * @return 兜底配置
     */
    public static LRUConfig getLRUConfig(String bizName, boolean lowFreqAndStorage) {
        if (PatchProxy.isSupport(new Object[]{bizName, new Byte(lowFreqAndStorage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7525583)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{bizName, new Byte(lowFreqAndStorage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7525583);
        }
        LRUConfig lruConfig;
        // Dispatch id owned by Presets' redirect hook rather than this class's, so the preset
        // choice can be replaced on its own.
        if (PatchProxy.isSupport(new Object[]{bizName, new Byte(lowFreqAndStorage ? (byte) 1 : (byte) 0)}, null, LRUConfig.Presets.changeQuickRedirect, 12510015)) {
            lruConfig = (LRUConfig) PatchProxy.accessDispatch(new Object[]{bizName, new Byte(lowFreqAndStorage ? (byte) 1 : (byte) 0)}, null, LRUConfig.Presets.changeQuickRedirect, 12510015);
        } else if (TextUtils.isEmpty(bizName)) {
            // An empty or null name skips the table and gets the widest limits, 10240 entries for
            // 365.
            lruConfig = LRUConfig.Presets.defaultConfig;
        } else {
            // 预设数组下标：0正常，1低频低存储，2中等策略，3激进策略
            LRUConfig[] presets = LRUConfig.Presets.configMap.get(bizName.toLowerCase());
            // Lookup is case-insensitive by lower-casing. For example, "MRN" with a low-frequency
            // user yields mrnConfigs[1], a (0, 1) limit.
            if (lowFreqAndStorage && presets != null) {
                lruConfig = presets[1];
            } else {
                // Also reached for low-frequency users whose name has no presets. For them, the
                // label still decides between emptyConfig and defaultConfig.
                long labelForExp = getStorageSensitiveLabel();
                // Label 3 on an unknown name gives emptyConfig (0, 0) instead of defaultConfig, so
                // aggressive mode never falls back to the widest limits.
                if (labelForExp == 3L) {
                    if (presets != null) {
                        lruConfig = presets[3];
                    } else {
                        lruConfig = LRUConfig.Presets.emptyConfig;
                    }
                } else if (labelForExp == 2L && presets != null) {
                    lruConfig = presets[2];
                } else if (presets != null) {
                    lruConfig = presets[0];
                } else {
                    lruConfig = LRUConfig.Presets.defaultConfig;
                }
            }
        }
        // Logging is skipped when the same business was logged last, so repeated lookups do not
        // spam the log.
        logLRUConfig(bizName, "命中兜底配置", lruConfig);
        return lruConfig;
    }

    /**
     * 日志打印更换业务时，LRU配置变更
     * @param bizName 业务名
     * @param reason 命中原因
     * @param lruConfig 命中的配置
     */
    public static void logLRUConfig(String bizName, String reason, LRUConfig lruConfig) {
        if (PatchProxy.isSupport(new Object[]{bizName, reason, lruConfig}, null, changeQuickRedirect, 4977971)) {
            PatchProxy.accessDispatch(new Object[]{bizName, reason, lruConfig}, null, changeQuickRedirect, 4977971);
            return;
        }
        // currentBusiness is shared with getDefaultLRUConfig, so a business first seen there is
        // not logged here on its next lookup.
        if (TextUtils.equals(bizName, currentBusiness)) {
            return;
        }
        currentBusiness = bizName;
        CIPSLogger.getInstance().log("CIPSStrategy", "getLRUConfig 业务:", bizName, reason, lruConfig);
    }

    /**
     * 获取指定业务的{@link LRUConfig}
     * @param bizName 业务名
     * @param context 上下文
     * @return 默认最大配置
     */
    public static LRUConfig getDefaultLRUConfig(String bizName, Context context) {
        if (PatchProxy.isSupport(new Object[]{bizName, context}, null, changeQuickRedirect, 15283370)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{bizName, context}, null, changeQuickRedirect, 15283370);
        }
        // currentBusiness is only empty before the first lookup, so this notice is logged at most
        // once per process unless a caller passes an empty name.
        if (TextUtils.isEmpty(currentBusiness)) {
            CIPSLogger.getInstance().log("CIPSStrategy", "getLRUConfig 存储治理总开关未开启，返回默认最大配置");
        }
        currentBusiness = bizName;
        // Every business gets the same shared (10240, 365) instance, and the context is not
        // consulted.
        return LRUConfig.Presets.defaultConfig;
    }

    public static LRUConfig getLRUConfigForBiz(String bizName) {
        if (PatchProxy.isSupport(new Object[]{bizName}, null, changeQuickRedirect, 4199766)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{bizName}, null, changeQuickRedirect, 4199766);
        }
        // Passes a null context through the same dispatch/default path, so the result is
        // defaultConfig unless redirected.
        return PatchProxy.isSupport(new Object[]{bizName, null}, null, changeQuickRedirect, 6966554)
                ? (LRUConfig) PatchProxy.accessDispatch(new Object[]{bizName, null}, null, changeQuickRedirect, 6966554)
                : getDefaultLRUConfig(bizName, null);
    }

    /**
     * 获取MSC框架的{@link LRUConfig}
     * @param context 上下文
     * @return 默认最大配置
     */
    public static LRUConfig getMscLRUConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{new Integer(3), context}, null, changeQuickRedirect, 6126162)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{new Integer(3), context}, null, changeQuickRedirect, 6126162);
        }
        // "3" is the MSC key in Presets.configMap, but this goes through getDefaultLRUConfig, so
        // unless redirected it yields defaultConfig rather than mscConfigs.
        return getDefaultLRUConfig(String.valueOf(3), context);
    }

    /**
     * 根据用户类型从配置中选取{@link LRUConfig}
     * @param lruConfigs 配置
     * @return 未开启时返回null
     */
    public static LRUConfig selectLRUConfig(FrameworkConfig.LRUConfigs lruConfigs) {
        if (PatchProxy.isSupport(new Object[]{lruConfigs}, null, changeQuickRedirect, 2403114)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{lruConfigs}, null, changeQuickRedirect, 2403114);
        }
        // A null or disabled config set yields null, and the caller must treat null as "no remote
        // config".
        if (lruConfigs != null && lruConfigs.enabled) {
            // Any one of the three low-storage classifications wins over the sensitivity label.
            // They are checked in order, so later checks, with their StatFs queries, are skipped
            // once one is true.
            if (!isLowFreqAndStorage() && !isLowFreqAndStorageTrans() && !isLowStorage()) {
                // Labels 3 and 2 choose aggressive and moderate. Any other value, including -1
                // when the switch is off, chooses normal.
                long labelForExp = getStorageSensitiveLabel();
                if (labelForExp == 3L) {
                    return lruConfigs.aggressiveConfig;
                }
                if (labelForExp == 2L) {
                    return lruConfigs.moderateConfig;
                }
                return lruConfigs.normalConfig;
            }
            // The chosen field may itself be null; the caller then sees null just as for a
            // disabled config.
            return lruConfigs.lowFreqConfig;
        }
        return null;
    }

    /**
     * 获取框架对应的{@link LRUConfig}，未配置时使用兜底配置
     * @param bizName 业务名
     * @param lruConfigs 配置
     * @return bizName对应的{@link LRUConfig}
     */
    public static LRUConfig getFrameworkLRUConfig(String bizName, FrameworkConfig.LRUConfigs lruConfigs) {
        if (PatchProxy.isSupport(new Object[]{bizName, lruConfigs}, null, changeQuickRedirect, 419179)) {
            return (LRUConfig) PatchProxy.accessDispatch(new Object[]{bizName, lruConfigs}, null, changeQuickRedirect, 419179);
        }
        // lruConfigs must be non-null, since its fields are read without a check below.
        long labelForExp = getStorageSensitiveLabel();
        // The same three flags as selectLRUConfig. The combined flag is passed on to getLRUConfig,
        // so preset fallback also uses the low-frequency slot.
        boolean lowFreqOrLowStorage = isLowFreqAndStorage() || isLowFreqAndStorageTrans() || isLowStorage();
        String reason = "";
        LRUConfig lruConfig = null;
        boolean useNormalConfig = false;
        // Branch order is low-storage, then label 3, then every label except 2 (experiment or
        // normal), then label 2. Only the third branch can reach normalConfig.
        if (lowFreqOrLowStorage) {
            if (lruConfigs.lowFreqConfig != null) {
                reason = "低频低存储用户LRU配置";
                lruConfig = lruConfigs.lowFreqConfig;
            }
        } else if (labelForExp == 3L) {
            if (lruConfigs.aggressiveConfig != null) {
                reason = "存储激进策略LRU配置";
                lruConfig = lruConfigs.aggressiveConfig;
            }
        } else if (labelForExp != 2L) {
            // An experiment config overrides normalConfig for users who are neither low-storage
            // nor labelled 2 or 3.
            LRUConfig experimentConfig = ReportUtils.getExperimentLRUConfig(bizName);
            if (experimentConfig != null) {
                // This writes into the object returned by ReportUtils, so the remote whitelist
                // travels with the experiment limits.
                experimentConfig.whitelist = lruConfigs.whitelist;
                reason = "实验LRU配置";
                lruConfig = experimentConfig;
            } else {
                useNormalConfig = true;
            }
        } else {
            if (lruConfigs.moderateConfig != null) {
                reason = "存储中等策略LRU配置";
                lruConfig = lruConfigs.moderateConfig;
            }
        }
        // Separated out so that a missing normalConfig still reaches the preset fallback, like a
        // missing config in the other branches.
        if (useNormalConfig) {
            if (lruConfigs.normalConfig != null) {
                reason = "正常用户LRU配置";
                lruConfig = lruConfigs.normalConfig;
            }
        }
        // A null here means the chosen remote slot was empty. Example: label 2 with no
        // moderateConfig falls through to Presets, giving mrnConfigs[2], (75, 3), for "mrn".
        if (lruConfig != null) {
            logLRUConfig(bizName, reason, lruConfig);
            return lruConfig;
        }
        return getLRUConfig(bizName, lowFreqOrLowStorage);
    }

    public static boolean isLowFreqAndStorage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12212106)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12212106);
        }
        // Reads the cache without a context, so this stays false until getLowFreqAndStorageState
        // has run with one.
        return getLowFreqStateNoContext() == 1;
    }

    public static boolean isLowFreqAndStorageTrans() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13463514)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13463514);
        }
        // The cache check comes before the feature-flag check, so once a value is cached, turning
        // the flag off later in the process does not clear it.
        if (lowFreqAndStorageTrans == null) {
            LowFreqTransConfig transConfig = MetricsReporter.FeatureFlagsApi.getLowFreqTransConfig();
            // A disabled or missing config returns false without caching, so the flag is re-read
            // on every call until it is enabled.
            if (transConfig == null || !transConfig.enabled) {
                return false;
            }
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
            long currentTimeMillis = System.currentTimeMillis();
            // Same per-UTC-day persisted cache as the other classifications, under its own
            // timestamp and result keys.
            if (isSameDay(currentTimeMillis, cipStorageCenter.getLong("isLowFreqAndStorageTrans_timestamp", 0L))) {
                //当天已经算过，读取本地结果
                lowFreqAndStorageTrans = cipStorageCenter.getBoolean("isLowFreqAndStorageTrans", false);
                return lowFreqAndStorageTrans;
            }
            // A missing "active_days" reads as -1, which is below any non-negative threshold.
            // Example: threshold 5, ratio 0.1, 5 GB free of 64 GB gives 5 < 6.4, so the result is
            // true.
            lowFreqAndStorageTrans = cipStorageCenter.getInteger("active_days", -1) < transConfig.activeDaysThreshold
                    && getFreeDataSize() < getTotalDataSize() * transConfig.storageRatio;
            // Persisted for false results too, so the StatFs queries run at most once per day
            // across processes.
            saveLowFreqState(cipStorageCenter, "isLowFreqAndStorageTrans_timestamp", currentTimeMillis, "isLowFreqAndStorageTrans", lowFreqAndStorageTrans);
        }
        // The cached Boolean is auto-unboxed; this path is reached only after it has been
        // assigned.
        return lowFreqAndStorageTrans;
    }

    /**
     * @return -1未开启，0未命中，1命中
     */
    public static int getLowFreqTransState() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8470491)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8470491);
        }
        // The feature flag is read here as well as inside isLowFreqAndStorageTrans, so -1 reports
        // "off" even when an older cached result exists.
        LowFreqTransConfig transConfig = MetricsReporter.FeatureFlagsApi.getLowFreqTransConfig();
        if (transConfig != null && transConfig.enabled) {
            return isLowFreqAndStorageTrans() ? 1 : 0;
        }
        return -1;
    }

    public static boolean isLowStorage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 784557)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 784557);
        }
        if (lowStorage == null) {
            // The flag value is in megabytes. Example: 500 becomes 500 * 1048576 = 524,288,000
            // bytes, computed in long arithmetic, and lowStorage is true when less than that is
            // free.
            Integer lowStorageSize = MetricsReporter.FeatureFlagsApi.getInteger("lowStorageSize", -1);
            // A missing flag reads as -1, which, like 0, turns the check off without caching, so
            // later calls re-read the flag.
            if (lowStorageSize == null || lowStorageSize.intValue() <= 0) {
                // 如果配置的值小于或者等于0，就是总开关
                return false;
            }
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
            long currentTimeMillis = System.currentTimeMillis();
            // If today's result is already stored, it is used even if the configured size has
            // changed since it was computed.
            if (isSameDay(currentTimeMillis, cipStorageCenter.getLong("isLowStorage_timestamp", 0L))) {
                //当天已经算过，读取本地结果
                lowStorage = cipStorageCenter.getBoolean("isLowStorage", false);
                return lowStorage;
            }
            //配置值单位为MB
            lowStorage = getFreeDataSize() < lowStorageSize.intValue() * 1048576L;
            // The timestamp and result are written under their own keys, separate from the other
            // classifications.
            saveLowFreqState(cipStorageCenter, "isLowStorage_timestamp", currentTimeMillis, "isLowStorage", lowStorage);
        }
        return lowStorage;
    }

    /**
     * 获取当前存储敏感标签
     *
     * @return 标签值，开关未开启时为-1
     */
    public static int getStorageSensitiveLabel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6408133)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6408133);
        }
        // Two dispatch points: the whole method, then just the switch read.
        boolean sensitiveEnabled = PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6335174)
                ? (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6335174)
                : MetricsReporter.FeatureFlagsApi.isStorageSensitiveEnabled();
        // While the switch is off, the label is always -1, and a positive persisted label is
        // overwritten with -1 so it does not survive a later re-enable.
        if (!sensitiveEnabled) {
            // A cached value of 0 or below is not written back, since a label of 0 or less already
            // gives the same non-sensitive behaviour.
            if (storageSensitiveLabel > 0) {
                CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
                cipStorageCenter.setInteger("storageSensitiveLabel", -1);
            }
            storageSensitiveLabel = -1;
            return storageSensitiveLabel;
        }
        // Only negative values count as "not loaded". A label of 0 read from storage is cached and
        // not read again, but a stored -1 is re-read on every call.
        if (storageSensitiveLabel < 0) {
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
            // A missing stored label defaults to 0, which counts as enabled but neither moderate
            // (2) nor aggressive (3).
            storageSensitiveLabel = cipStorageCenter.getInteger("storageSensitiveLabel", 0);
        }
        return storageSensitiveLabel;
    }

    /**
     * 触发主动清理
     *
     * @param callback 清理回调
     */
    public static void triggerActiveClean(CleanCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, 14832299)) {
             PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, 14832299);
             return;
        }

        // 实验是否开启
        boolean activeCleanEnabled = PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 902519)
                ? (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 902519)
                : MetricsReporter.FeatureFlagsApi.isActiveCleanEnabled();
        // With the experiment off, the callback is told the current total right away and no
        // cleanup or timestamp write happens.
        if (!activeCleanEnabled) {
            // Unless redirected, getCleanTotalSize returns 0, so the callback receives 0 here.
            long total = getCleanTotalSize();
            ((StorageOverrideApi.ActiveCleanCallback) callback).onActiveCleanTriggered(total);
            CIPSLogger.getInstance().log("CIPSStrategy", "onActiveCleanTriggered cleanTotalSize:", total);
            return;
        }
        // The flag and the persisted user-clean timestamp are set before the cleanup dispatch, so
        // they are recorded even if that dispatch does not run.
        cleanTriggerFlag = 999;
        // Stores the time of the user-triggered clean under "cips.user.clean.ts" in the shared
        // metrics store.
        CIPStorageCenter.instance(null, "mtplatform_cipsMetrics")
                .setLong("cips.user.clean.ts", System.currentTimeMillis());
        // The volatile flag is read once so that the value passed to the cleanup is fixed, even if
        // another thread changes the field.
        int triggerFlag = cleanTriggerFlag;
        Object[] cleanArgs = {callback, new Integer(triggerFlag)};
        if (!PatchProxy.isSupport(cleanArgs, null, changeQuickRedirect, 8318757)) {
            // 清理任务只能通过补丁执行
            throw new NullPointerException();
        }
        PatchProxy.accessDispatch(cleanArgs, null, changeQuickRedirect, 8318757);
    }

    /**
     * Unless redirected, this always reports 0 bytes cleaned.
     */
    public static long getCleanTotalSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14624931)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14624931);
        }
        return 0L;
    }

    /**
     * 是否禁止预下载
     *
     * @param framework 框架，见{@link CIPSFramework}
     * @param business 业务
     * @return 总是false
     */
    public static boolean disablePredownload(int framework, String business) {
        if (PatchProxy.isSupport(new Object[]{new Integer(framework), business}, null, changeQuickRedirect, 12583872)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(framework), business}, null, changeQuickRedirect, 12583872);
        }
        // Logs on every call and never blocks predownload unless the method is redirected.
        CIPSLogger.getInstance().log("CIPSStrategy", "disablePredownload 存储治理总开关关闭，不控制预下载");
        return false;
    }

    /**
     * Only the redirected path does anything. Without a dispatch, the callable is neither run nor
     * stored.
     */
    public static void scheduleCleanTask(Callable callable) {
        // The MSC framework id 3 is passed in front of the callable, so the dispatched handler
        // receives a framework id the caller did not supply.
        if (PatchProxy.isSupport(new Object[]{new Integer(3), callable}, null, changeQuickRedirect, 1580709)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(3), callable}, null, changeQuickRedirect, 1580709);
        }
    }

    /**
     * 加入主动扫描、触发清理完成的回调
     *
     * @param business 触发主动扫描的业务
     * @param callbackGroup 回调集合
     */
    public static void addCleanCallback(String business, CallbackGroup callbackGroup) {
        // Both dispatch points must be absent for the call to do nothing. The second one receives
        // the same arguments under its own id.
        if (PatchProxy.isSupport(new Object[]{business, callbackGroup}, null, changeQuickRedirect, 12297263)) {
            PatchProxy.accessDispatch(new Object[]{business, callbackGroup}, null, changeQuickRedirect, 12297263);
            return;
        }
        // Unlike the first check, there is no return after it, but nothing follows in the method
        // anyway.
        if (PatchProxy.isSupport(new Object[]{business, callbackGroup}, null, changeQuickRedirect, 846176)) {
            PatchProxy.accessDispatch(new Object[]{business, callbackGroup}, null, changeQuickRedirect, 846176);
        }
    }

    /**
     * 使用动态配置信息
     *
     * @param business 业务
     * @param strategyConfig 配置
     */
    public static void applyStrategyConfig(String business, StrategyConfig strategyConfig) {
        // As in addCleanCallback, the config takes effect only through one of the two dispatch
        // ids; otherwise it is ignored.
        if (PatchProxy.isSupport(new Object[]{business, strategyConfig}, null, changeQuickRedirect, 7185379)) {
            PatchProxy.accessDispatch(new Object[]{business, strategyConfig}, null, changeQuickRedirect, 7185379);
            return;
        }
        // The second dispatch receives an extra byte flag fixed at 0 (false).
        if (PatchProxy.isSupport(new Object[]{business, strategyConfig, new Byte((byte) 0)}, null, changeQuickRedirect, 8164184)) {
            PatchProxy.accessDispatch(new Object[]{business, strategyConfig, new Byte((byte) 0)}, null, changeQuickRedirect, 8164184);
        }
    }

    /**
     * 更新低频状态
     *
     * @param cipStorageCenter CIPStorageCenter
     * @param timeStampKey     时间戳Key
     * @param currentTimeStamp 当前时间戳
     * @param lowFreqKey       布尔Key
     * @param lowFreqState     低频状态
     */
    public static void saveLowFreqState(CIPStorageCenter cipStorageCenter, String timeStampKey, long currentTimeStamp, String lowFreqKey, boolean lowFreqState) {
        if (PatchProxy.isSupport(new Object[]{cipStorageCenter, timeStampKey, new Long(currentTimeStamp), lowFreqKey, new Byte(lowFreqState ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2188407)) {
            PatchProxy.accessDispatch(new Object[]{cipStorageCenter, timeStampKey, new Long(currentTimeStamp), lowFreqKey, new Byte(lowFreqState ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2188407);
            return;
        }
        // Readers trust the boolean only when this timestamp falls on the current UTC day. A
        // result stored without its timestamp is ignored, while a timestamp without its result
        // reads as false.
        cipStorageCenter.setLong(timeStampKey, currentTimeStamp);
        cipStorageCenter.setBoolean(lowFreqKey, lowFreqState);
    }

    /**
     * 两个时间戳是否在同一天（按UTC天数）
     */
    public static boolean isSameDay(long timeMillis, long otherTimeMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeMillis), new Long(otherTimeMillis)}, null, changeQuickRedirect, 11312998)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(timeMillis), new Long(otherTimeMillis)}, null, changeQuickRedirect, 11312998);
        }
        // Whole-day integer division on epoch milliseconds, so days change at UTC midnight, not
        // local midnight. For example, 86,399,999 and 86,400,000 give 0 and 1, so they are
        // different days though only 1 ms apart.
        return timeMillis / 86400000L == otherTimeMillis / 86400000L;
    }

    /**
     * Holder for callbacks handed to addCleanCallback; the list is raw and untyped, so element
     * types are not checked.
     */
    public static final class CallbackGroup {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList callbacks;
    }

    /**
     * Declares no fields or methods besides its redirect hook.
     */
    public static final class CleanTask {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Plain data holder passed to applyStrategyConfig. Its fields are read only by dispatched
     * code, not by any method shown in this class.
     */
    public static final class StrategyConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int version;
        public int level;
        public long timestamp;
        public List<CleanRule> rules;
        public List<CleanRule> extraRules;
        public HashMap extras;
    }

    /**
     * Rule entries for StrategyConfig, carrying only a size.
     */
    public static final class CleanRule {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long size;
    }

    /**
     * 低频低存储迁移配置
     */
    public static final class LowFreqTransConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enabled;
        /**
         * 剩余空间占总空间的比例阈值
         */
        public double storageRatio;
        /**
         * 活跃天数阈值
         */
        public int activeDaysThreshold;

        /**
         * Values are stored as given. Nothing checks that storageRatio lies in 0..1 or that the
         * threshold is positive.
         */
        public LowFreqTransConfig(boolean enabled, double storageRatio, int activeDaysThreshold) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Double(storageRatio), new Integer(activeDaysThreshold)}, this, changeQuickRedirect, 15481719)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Double(storageRatio), new Integer(activeDaysThreshold)}, this, changeQuickRedirect, 15481719);
                return;
            }
            this.enabled = enabled;
            this.storageRatio = storageRatio;
            this.activeDaysThreshold = activeDaysThreshold;
        }
    }

    /**
     * An LRU limit: maxSize and duration, a strategy code (4 max_size_lru, 5 duration_lru, 6
     * duration_size_lru, or a parsed number), and an optional whitelist.
     */
    public static final class LRUConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every constructor starts it at 4; only the named-strategy constructor can change it.
         */
        public int strategy;
        public int maxSize;
        public int duration;
        public List<String> whitelist;

        /**
         * The three-argument constructor runs first, because Java requires the delegating call
         * first, so fields are already set and strategy is 4 before the dispatch check here.
         */
        public LRUConfig(int maxSize, int duration, List<String> whitelist, String strategyName) {
            this(maxSize, duration, whitelist);
            if (PatchProxy.isSupport(new Object[]{new Integer(maxSize), new Integer(duration), whitelist, strategyName}, this, changeQuickRedirect, 11557783)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(maxSize), new Integer(duration), whitelist, strategyName}, this, changeQuickRedirect, 11557783);
                return;
            }
            // Names are matched exactly and case-sensitively; "DURATION_LRU" does not match and is
            // parsed as a number instead.
            if (TextUtils.equals("max_size_lru", strategyName)) {
                strategy = 4;
            } else if (TextUtils.equals("duration_lru", strategyName)) {
                strategy = 5;
            } else if (TextUtils.equals("duration_size_lru", strategyName)) {
                strategy = 6;
            } else {
                // Numeric strings become the code directly, with the current value 4 passed as the
                // fallback. For example, "7" gives 7, and a null name also reaches this line.
                strategy = NumberUtils.parseInt(strategyName, strategy);
            }
        }

        /**
         * The whitelist comes from the caller, not from the JSON. Missing keys give maxSize 0,
         * duration 0 and "duration_lru", so strategy 5.
         */
        public static LRUConfig fromJson(JSONObject object, List list) {
            if (PatchProxy.isSupport(new Object[]{object, list, "duration_lru"}, null, changeQuickRedirect, 14038027)) {
                return (LRUConfig) PatchProxy.accessDispatch(new Object[]{object, list, "duration_lru"}, null, changeQuickRedirect, 14038027);
            }
            // A null object gives null, so callers must handle a missing config.
            if (object == null) {
                return null;
            }
            return new LRUConfig(object.optInt("maxSize", 0), object.optInt("duration", 0), list,
                    object.optString("strategy", "duration_lru"));
        }

        @Override
        public final String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9497950)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9497950);
            }
            // For example, the MRN normal preset prints as
            // "maxSize:150,duration:3,strategy:4,whitelist:null".
            return new StringBuilder("maxSize:").append(maxSize).append(",duration:").append(duration)
                    .append(",strategy:").append(strategy).append(",whitelist:").append(whitelist).toString();
        }

        /**
         * Defaults to strategy 4 (max_size_lru), the code used by most presets.
         */
        public LRUConfig(int maxSize, int duration, List<String> whitelist) {
            if (PatchProxy.isSupport(new Object[]{new Integer(maxSize), new Integer(duration), whitelist}, this, changeQuickRedirect, 5566921)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(maxSize), new Integer(duration), whitelist}, this, changeQuickRedirect, 5566921);
                return;
            }
            strategy = 4;
            this.maxSize = maxSize;
            this.duration = duration;
            this.whitelist = whitelist;
        }

        /**
         * Leaves whitelist null, so presets built this way protect no entries.
         */
        public LRUConfig(int maxSize, int duration) {
            if (PatchProxy.isSupport(new Object[]{new Integer(maxSize), new Integer(duration)}, this, changeQuickRedirect, 3254886)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(maxSize), new Integer(duration)}, this, changeQuickRedirect, 3254886);
                return;
            }
            strategy = 4;
            this.maxSize = maxSize;
            this.duration = duration;
        }

        /**
         * 内置预设，每个数组依次为：正常、低频低存储、中等策略、激进策略
         */
        public static final class Presets {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Used for empty or unknown names and by getDefaultLRUConfig, so every such caller
             * shares this one instance.
             */
            public static final LRUConfig defaultConfig = new LRUConfig(10240, 365);
            /**
             * Shared instance: it sits in the aggressive slot of mrnConfigs and is returned for
             * unknown names under label 3, so changing its fields affects both uses.
             */
            public static final LRUConfig emptyConfig = new LRUConfig(0, 0);
            public static final LRUConfig[] mrnConfigs;
            public static final LRUConfig[] mmpConfigs;
            public static final LRUConfig[] mscConfigs;
            public static final List<String> titansWhitelist;
            public static final LRUConfig[] knbConfigs;
            public static final LRUConfig[] machConfigs;
            public static final LRUConfig[] mgcConfigs;
            public static final LRUConfig[] mapConfigs;
            public static final LRUConfig[] videoConfigs;
            public static final LRUConfig[] gundamConfigs;
            public static final HashMap<String, LRUConfig[]> configMap;

            static {
                // Each framework array below follows the slot order normal, low-frequency,
                // moderate, aggressive; changing the order would shift every getLRUConfig result.
                LRUConfig mrnNormal = new LRUConfig(150, 3);
                LRUConfig mrnModerate = new LRUConfig(75, 3);
                // The low-frequency slot is (0, 1), so these users keep no MRN entries by count
                // while strategy is 4.
                mrnConfigs = new LRUConfig[]{mrnNormal, new LRUConfig(0, 1), mrnModerate, emptyConfig};
                LRUConfig mmpNormal = new LRUConfig(70, 0);
                LRUConfig mmpModerate = new LRUConfig(35, 0);
                mmpConfigs = new LRUConfig[]{mmpNormal, new LRUConfig(20, 0), mmpModerate, emptyConfig};
                LRUConfig mscNormal = new LRUConfig(80, 0);
                LRUConfig mscModerate = new LRUConfig(40, 0);
                mscConfigs = new LRUConfig[]{mscNormal, new LRUConfig(20, 0), mscModerate, emptyConfig};
                // These three ids are exempted through the whitelist of every KNB preset.
                titansWhitelist = Arrays.asList(new String[]{"titansx_46c2390461a417a1798f0087e9e521ff",
                        "titansx_67e996c17b316828199b9e5abdb8d6de", "titansx_f294b5544bc80b4144b2b3d6bab7a9a1"});
                LRUConfig knbNormal = new LRUConfig(90, 0, titansWhitelist);
                LRUConfig knbModerate = new LRUConfig(45, 0, titansWhitelist);
                // Unlike MRN, the aggressive KNB slot is a separate (0, 0) object that keeps the
                // whitelist rather than the shared emptyConfig.
                knbConfigs = new LRUConfig[]{knbNormal, new LRUConfig(20, 0, titansWhitelist), knbModerate, new LRUConfig(0, 0, titansWhitelist)};
                // Mach's three reduced slots are separate instances with the same (70, 0) values,
                // so label and frequency make no difference below normal.
                machConfigs = new LRUConfig[]{new LRUConfig(100, 0), new LRUConfig(70, 0), new LRUConfig(70, 0), new LRUConfig(70, 0)};
                // Duration-based presets keep maxSize at 10240 so that age, not count, is what
                // trims: 7 days normal, 3 moderate, 1 aggressive and low-frequency.
                LRUConfig mgcNormal = new LRUConfig(10240, 7, null, "duration_lru");
                LRUConfig mgcModerate = new LRUConfig(10240, 3, null, "duration_lru");
                LRUConfig mgcAggressive = new LRUConfig(10240, 1, null, "duration_lru");
                mgcConfigs = new LRUConfig[]{mgcNormal, new LRUConfig(10240, 1, null, "duration_lru"), mgcModerate, mgcAggressive};
                LRUConfig mapNormal = new LRUConfig(40, 0);
                LRUConfig mapModerate = new LRUConfig(40, 0);
                LRUConfig mapAggressive = new LRUConfig(30, 0);
                mapConfigs = new LRUConfig[]{mapNormal, new LRUConfig(30, 0), mapModerate, mapAggressive};
                LRUConfig videoNormal = new LRUConfig(10240, 30, null, "duration_lru");
                LRUConfig videoModerate = new LRUConfig(10240, 8, null, "duration_lru");
                LRUConfig videoAggressive = new LRUConfig(10240, 5, null, "duration_lru");
                videoConfigs = new LRUConfig[]{videoNormal, new LRUConfig(10240, 5, null, "duration_lru"), videoModerate, videoAggressive};
                gundamConfigs = new LRUConfig[]{new LRUConfig(20, 0), new LRUConfig(10, 0), new LRUConfig(10, 0), new LRUConfig(10, 0)};
                // The double-brace initializer runs while the static block is still executing, so
                // every array it reads must be assigned above. Moving this earlier would store
                // null arrays.
                configMap = new HashMap<String, LRUConfig[]>() {
                    {
                        // Numeric keys match framework ids: 1 MRN, 2 MMP, 3 MSC, 4 KNB, 5 MGC, 6
                        // Mach, as used by buildFrameworkStorageKey.
                        String mrnKey = String.valueOf(1);
                        LRUConfig[] mrn = LRUConfig.Presets.mrnConfigs;
                        put(mrnKey, mrn);
                        put("mrn", mrn);
                        String mmpKey = String.valueOf(2);
                        LRUConfig[] mmp = LRUConfig.Presets.mmpConfigs;
                        put(mmpKey, mmp);
                        put("mmp", mmp);
                        String mscKey = String.valueOf(3);
                        LRUConfig[] msc = LRUConfig.Presets.mscConfigs;
                        put(mscKey, msc);
                        put("msc", msc);
                        String knbKey = String.valueOf(4);
                        LRUConfig[] knb = LRUConfig.Presets.knbConfigs;
                        put(knbKey, knb);
                        // getLRUConfig lower-cases its input before lookup, so it finds the
                        // lower-case key; the upper-case one serves direct configMap.get callers.
                        put("KNB", knb);
                        put("knb", knb);
                        put("titansx", knb);
                        String machKey = String.valueOf(6);
                        LRUConfig[] mach = LRUConfig.Presets.machConfigs;
                        put(machKey, mach);
                        put("mach", mach);
                        String mgcKey = String.valueOf(5);
                        LRUConfig[] mgc = LRUConfig.Presets.mgcConfigs;
                        put(mgcKey, mgc);
                        put("mgc", mgc);
                        // Map, video and gundam are reachable only by name, with no numeric
                        // framework id.
                        put("map", LRUConfig.Presets.mapConfigs);
                        put("video", LRUConfig.Presets.videoConfigs);
                        put("gundam", LRUConfig.Presets.gundamConfigs);
                    }
                };
            }
        }
    }
}
