/*
 * Holds the network-control settings for the request layer. It parses a JSON config into
 * NetControlConfig, pushes its compression and reporting flags into BrCompressConfig and
 * ReportSwitch, and offers typed getters that return fixed defaults until a config is loaded. The
 * strategy, page-strategy and short-link settings are resolved lazily with double-checked locking.
 * A JSON copy kept in CIPStorage wins over the net_controller_config section of the parsed config,
 * which wins over a default object, and the choice is cached in a static field. Per-device-level
 * limits are then picked from that choice. Enable switches are decided once per process, in the
 * main process only, falling back to values written by syncEnableSwitches.
 */
package com.sankuai.meituan.kernel.net.tunnel;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.networklog.MainProcessCheck;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.DeviceUtil.LEVEL;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.base.NetGlobals;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;
import com.sankuai.meituan.kernel.net.utils.NetRiskChecker;
import com.sankuai.meituan.retrofit2.ext.BrCompressConfig;
import com.sankuai.meituan.retrofit2.ext.ReportSwitch;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Everything here is static, so the class acts as one process-wide holder. Nearly every method
 * first asks PatchProxy whether a registered patch claims the call, and if so returns the patch's
 * result instead of running its body.
 */
public final class NetControlTunnel {
    /**
     * Patch hook passed to each static PatchProxy.isSupport call. When a patch claims a call,
     * accessDispatch supplies the result and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A null value means the stored alive time has not been read yet. getTunnelAliveTime fills it
     * on the first read that has an application, and storage is not read again after that.
     */
    public static Long tunnelAliveTime = null;
    /**
     * Created once, under shortLinkLock, by isShortLinkEnabled. A null value means the short-link
     * switch has not yet been decided in this process.
     */
    public static volatile AtomicBoolean shortLinkEnabled;
    /**
     * Holds the last whitelist parsed by parseTunnelWhiteList. It stays null until a non-empty
     * JSON arrives, and it keeps its previous value when parsing throws.
     */
    public static volatile TunnelWhiteListConfig tunnelWhiteList;
    /**
     * Set by parseNetControlConfig. While it is null the getters below return fixed fallbacks that
     * match the NetControlConfig constructor defaults, for example 30 for the connect timeout and
     * 60 for read/write and total.
     */
    public static volatile NetControlConfig netControlConfig;
    /**
     * Resolved LVC strategy: the stored copy, else the controller section, else a default.
     * getStrategyLvcConfig sets it once, and every later call returns it.
     */
    public static volatile StrategyLvcConfig strategyLvcConfig;
    /**
     * Parsed copy of the LVC strategy JSON kept in CIPStorage. getCachedStrategyLvcConfig fills
     * it, and it is preferred over the controller section.
     */
    public static volatile StrategyLvcConfig strategyLvcHornCache;
    /**
     * Resolved page strategy, set once by getPageStrategyConfig using the same precedence as
     * strategyLvcConfig.
     */
    public static volatile StrategyLvcConfig pageStrategyConfig;
    /**
     * Parsed copy of the page strategy JSON kept in CIPStorage, filled by
     * getCachedPageStrategyConfig.
     */
    public static volatile StrategyLvcConfig pageStrategyHornCache;
    /**
     * Resolved short-link config, set once by getShortLinkConfig. getDeviceLevelConfig reads its
     * device map.
     */
    public static volatile ShortLinkConfig shortLinkConfig;
    /**
     * Parsed copy of the short-link JSON kept in CIPStorage, filled by getCachedShortLinkConfig.
     */
    public static volatile ShortLinkConfig shortLinkHornCache;
    /**
     * The entry for this device's level from strategyLvcConfig's device map, cached by
     * getStrategyLvcDeviceConfig.
     */
    public static volatile StrategyLimitConfig strategyLvcDeviceConfig;
    /**
     * The entry for this device's level from pageStrategyConfig's device map, cached by
     * getPageStrategyDeviceConfig.
     */
    public static volatile StrategyLimitConfig pageStrategyDeviceConfig;
    /**
     * Created once, under netControlLock, by isNetControlEnabled. Null means the switch has not
     * been decided yet.
     */
    public static volatile AtomicBoolean netControlEnabled;
    /**
     * The entry for this device's level from the short-link device map, cached by
     * getDeviceLevelConfig.
     */
    public static volatile DeviceLevelConfig deviceLevelConfig;
    /**
     * Filled lazily by getAutoReleaseConfig, from stored JSON or else from the constructor
     * defaults.
     */
    public static AutoReleaseConfig autoReleaseConfig;

    /**
     * Guards only the one-time creation of netControlEnabled.
     */
    public static final Object netControlLock = new Object();
    /**
     * Guards only the one-time creation of shortLinkEnabled.
     */
    public static final Object shortLinkLock = new Object();

    /**
     * initTunnel runs this callback on an executor thread obtained from Jarvis, not on the thread
     * that called initTunnel.
     */
    public interface TunnelListener {
        /** Runs once the tunnel is set up. */
        void initNetController();
    }

    /**
     * Tunnel whitelist parsed from JSON by parseTunnelWhiteList and returned by
     * getTunnelWhiteListConfig. The two lists stay null when their keys are absent.
     */
    public static final class TunnelWhiteListConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enabled;
        @SerializedName("long_tunnel_white_list")
        public List<String> longTunnelWhiteList;
        @SerializedName("short_tunnel_white_list")
        public List<String> shortTunnelWhiteList;

        /**
         * Gson runs this no-arg constructor before filling fields, so enabled stays false when the
         * JSON omits "enable".
         */
        public TunnelWhiteListConfig() {
            // When a patch claims the constructor, its body is replaced, so the default assignment
            // below is not made here.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13334321)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13334321);
                return;
            }
            enabled = false;
        }
    }

    /**
     * Host lists read from the request_counter_config section and returned by
     * getRequestCounterConfig. Any list whose key is missing stays null.
     */
    public static final class HostListConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("enable")
        public boolean enabled;

        @SerializedName("report_host_list")
        public List<String> reportHostList;

        @SerializedName("conf_host_list")
        public List<String> confHostList;

        @SerializedName("file_host_list")
        public List<String> fileHostList;

        @SerializedName("img_host_list")
        public List<String> imgHostList;

        public HostListConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5312281)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5312281);
                return;
            }
            enabled = false;
        }
    }

    /**
     * Top-level config built from JSON by parseNetControlConfig. Its BR and color-tag flags are
     * copied into BrCompressConfig and ReportSwitch at parse time. Its timeout, risk and
     * controller fields are read on demand by the static getters.
     */
    public static final class NetControlConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("trace_id_switch")
        public boolean traceIdSwitch;

        @SerializedName("trace_id_host_list")
        public List<String> traceIdHostList;

        @SerializedName("use_risk_component")
        public boolean useRiskComponent;

        @SerializedName("use_risk_at_injector")
        public boolean useRiskAtInjector;

        @SerializedName("enable_msi_pure_shark")
        public boolean enableMsiPureShark;

        @SerializedName("enable_response_handler")
        public boolean enableResponseHandler;
        @SerializedName("ok3_timeout_type")
        public int ok3TimeoutType;
        @SerializedName("ok3_rw_timeout")
        public int ok3RwTimeout;
        @SerializedName("ok3_conn_timeout")
        public int ok3ConnTimeout;
        @SerializedName("ok3_total_timeout")
        public int ok3TotalTimeout;
        @SerializedName("ok3_phoenix_keys")
        public List<String> ok3PhoenixKeys;
        @SerializedName("enable_color_tag_report")
        public boolean enableColorTagReport;

        /**
         * Controller section returned by getNetControllerConfig. It is the second source, after
         * storage, for the LVC strategy, page strategy and short-link configs, and the only source
         * of the enable switches.
         */
        @SerializedName("net_controller_config")
        public NetControllerConfig netControllerConfig;
        @SerializedName("enable_account_standard")
        public boolean enableAccountStandard;
        /**
         * Returned as-is by getRequestCounterConfig, so it is null when the key is absent.
         */
        @SerializedName("request_counter_config")
        public HostListConfig requestCounterConfig;
        @SerializedName("enable_br")
        public boolean enableBr;
        @SerializedName("enable_risk_retry_on_sse")
        public boolean enableRiskRetryOnSse;
        @SerializedName("enable_br_new_source")
        public boolean enableBrNewSource;
        @SerializedName("enable_retrofit_error_report")
        public boolean enableRetrofitErrorReport;
        @SerializedName("br_white_list")
        public List<String> brWhiteList;
        @SerializedName("enable_br_business")
        public boolean enableBrBusiness;
        @SerializedName("br_business_white_list_v2")
        public List<String> brBusinessWhiteListV2;
        @SerializedName("br_exception_max_count")
        public int brExceptionMaxCount;
        @SerializedName("enable_sub_error_code")
        public boolean enableSubErrorCode;



        /**
         * These values survive for any key missing from the JSON, because Gson runs this
         * constructor first. List fields given no value here, such as traceIdHostList, brWhiteList
         * and brBusinessWhiteListV2, stay null when absent.
         */
        public NetControlConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2633615)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2633615);
                return;
            }
            traceIdSwitch = true;
            useRiskComponent = true;
            useRiskAtInjector = true;
            enableMsiPureShark = false;
            enableResponseHandler = false;
            ok3TimeoutType = 1;
            ok3RwTimeout = 60;
            ok3ConnTimeout = 30;
            ok3TotalTimeout = 60;
            // An empty list rather than null, so getOk3PhoenixKeys hands back a non-null list when
            // the JSON has no such key.
            ok3PhoenixKeys = Collections.emptyList();
            enableColorTagReport = false;
            enableAccountStandard = false;
            enableBr = false;
            enableRiskRetryOnSse = true;
            enableBrNewSource = false;
            enableRetrofitErrorReport = false;
            enableBrBusiness = false;
            // Forwarded to BrCompressConfig.setBrExceptionMaxCount by parseNetControlConfig; it
            // stays 5 when not configured.
            brExceptionMaxCount = 5;
            enableSubErrorCode = false;
        }
    }

    public static final class NetControllerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("net_controller_enable")
        public boolean netControllerEnable;

        @SerializedName("strategy_lvc_config")
        public StrategyLvcConfig strategyLvcConfig;

        @SerializedName("page_strategy_lvc_config")
        public StrategyLvcConfig pageStrategyLvcConfig;

        @SerializedName("short_link_config")
        public ShortLinkConfig shortLinkConfig;

        @SerializedName("high_priority_white_list")
        public List<String> highPriorityWhiteList;

        /**
         * Maps a page key to a list of rules. Each rule maps "key" to "param:prefix" conditions
         * and "value" to the white-list entries returned on a match.
         */
        @SerializedName("other_page_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageHighPriorityWhiteList;

        @SerializedName("very_high_priority_white_list")
        public List<String> veryHighPriorityWhiteList;

        @SerializedName("other_page_very_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageVeryHighPriorityWhiteList;

        @SerializedName("lvc_home_page_list")
        public List<String> lvcHomePageList;

        public final List<String> matchWhiteList(Uri uri, boolean isVeryHigh) {
            if (PatchProxy.isSupport(new Object[]{uri, new Byte(isVeryHigh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6612985)) {
                return (List) PatchProxy.accessDispatch(new Object[]{uri, new Byte(isVeryHigh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6612985);
            }
            try {
                Map<String, List<Map<String, List<String>>>> otherPageWhiteList
                        = isVeryHigh ? otherPageVeryHighPriorityWhiteList : otherPageHighPriorityWhiteList;
                if (otherPageWhiteList == null || uri == null) {
                    return Collections.emptyList();
                } else {
                    // rules are keyed by scheme://host/path of the page
                    List<Map<String, List<String>>> hostPathWhiteList
                            = otherPageWhiteList.get(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
                    // A null scheme or path is concatenated as the text "null", so such a uri only
                    // finds an entry spelled that way.
                    if (hostPathWhiteList != null) {
                        List<String> matchResultWhiteList = matchQueryRuleList(uri, hostPathWhiteList);
                        return matchResultWhiteList == null ? Collections.emptyList() : matchResultWhiteList;
                    }
                }
            } catch (Throwable e) {
            }
            // Reached when the page has no rule list or after an exception has been swallowed.
            return Collections.emptyList();
        }
    }

    /**
     * A strategy switch plus per-device-level limits. With no explicit constructor, a default
     * instance is disabled and has a null device map and a null hornKey.
     */
    public static final class StrategyLvcConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Not annotated, so Gson would fill it from a "hornKey" JSON field. The cached getters
         * overwrite it when a separate key is stored, and getAbTestKey appends it to the
         * experiment name.
         */
        public String hornKey;

        @SerializedName("strategy_lvc_enable")
        public boolean strategyLvcEnabled;

        /**
         * The device-config getters read the keys "high", "middle", "low" and "default" from this
         * map. Any other key is never looked up.
         */
        @SerializedName("strategy_lvc_device_config")
        public Map<String, StrategyLimitConfig> strategyLvcDeviceConfig;
    }

    /**
     * Per-device limits picked from a StrategyLvcConfig device map by getStrategyLvcDeviceConfig
     * or getPageStrategyDeviceConfig.
     */
    public static final class StrategyLimitConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("append_tunnel_count")
        public int appendTunnelCount;

        @SerializedName("goodLimitCount")
        public int goodLimitCount;

        @SerializedName("normalLimitCount")
        public int normalLimitCount;

        @SerializedName("weakLimitCount")
        public int weakLimitCount;

        @SerializedName("strategyTimeout")
        public int strategyTimeout;

        @SerializedName("goodConnDuration")
        public long goodConnDuration;

        @SerializedName("weakConnDuration")
        public long weakConnDuration;

        @SerializedName("page_strategy_request_timeout")
        public long pageStrategyRequestTimeout;

        /**
         * Absent JSON keys keep these values because Gson runs this constructor. The three limit
         * counts get no value here and stay 0 unless the JSON sets them.
         */
        public StrategyLimitConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1970439)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1970439);
                return;
            }
            this.appendTunnelCount = 1;
            this.goodConnDuration = Long.MAX_VALUE;
            this.weakConnDuration = Long.MAX_VALUE;
            this.strategyTimeout = 6;
            this.pageStrategyRequestTimeout = 500;
        }
    }

    /**
     * Short-link switch and per-device-level settings. getShortLinkConfig resolves it, and
     * getDeviceLevelConfig picks its per-level entry.
     */
    public static final class ShortLinkConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enabled;

        /**
         * getDeviceLevelConfig looks up the keys "high", "middle", "low" and "default" here.
         */
        @SerializedName("short_link_device_config")
        public Map<String, DeviceLevelConfig> shortLinkDeviceConfig;

        public ShortLinkConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14756233)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14756233);
                return;
            }
            enabled = false;
        }
    }

    /**
     * Per-device short-link settings chosen by getDeviceLevelConfig.
     */
    public static final class DeviceLevelConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("good_net_tcp_rtt")
        public int goodNetTcpRtt;

        @SerializedName("bad_net_tcp_rtt")
        public int badNetTcpRtt;

        @SerializedName("concurrent_count_at_weak_net")
        public int concurrentCountAtWeakNet;

        @SerializedName("concurrent_count_at_non_weak_net")
        public int concurrentCountAtNonWeakNet;

        @SerializedName("concurrent_count_at_conservation_scene")
        public int concurrentCountAtConservationScene;

        @SerializedName("dd_concurrent_count_map")
        public Map<String, Integer> ddConcurrentCountMap;

        @SerializedName("limit_color_list")
        public List<String> limitColorList;

        @SerializedName("bundle_white_list")
        public List<String> bundleWhiteList;

        @SerializedName("weak_net_status_type")
        public int weakNetStatusType;

        @SerializedName("auto_release_concurrent_config")
        public AutoReleaseConfig autoReleaseConcurrentConfig;

        /**
         * When the JSON omits them, the three concurrency counts start at -1, the weak-net status
         * type at 1, and the nested auto-release settings at their own constructor defaults.
         */
        public DeviceLevelConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5181976)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5181976);
                return;
            }
            concurrentCountAtWeakNet = -1;
            concurrentCountAtNonWeakNet = -1;
            concurrentCountAtConservationScene = -1;
            weakNetStatusType = 1;
            autoReleaseConcurrentConfig = new AutoReleaseConfig();
        }
    }

    /**
     * Concurrency auto-release settings. They appear nested in DeviceLevelConfig and are also
     * loaded on their own from storage by getAutoReleaseConfig.
     */
    public static final class AutoReleaseConfig {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("max_request_concurrent_cnt")
        public int maxRequestConcurrentCnt;

        @SerializedName("auto_release_concurrent_interval")
        public int autoReleaseConcurrentInterval;

        @SerializedName("auto_release_concurrent_ratio")
        public float autoReleaseConcurrentRatio;

        @SerializedName("concurrent_count_change_limit")
        public int concurrentCountChangeLimit;

        @SerializedName("concurrent_update_delay_mils")
        public int concurrentUpdateDelayMils;

        @SerializedName("concurrent_timeout")
        public int concurrentTimeout;

        /**
         * Defaults for absent keys. When nothing usable is stored, getAutoReleaseConfig returns an
         * instance holding exactly these values.
         */
        public AutoReleaseConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10098691)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10098691);
                return;
            }
            maxRequestConcurrentCnt = 40;
            autoReleaseConcurrentInterval = 500;
            autoReleaseConcurrentRatio = 1.5f;
            concurrentCountChangeLimit = 20;
            concurrentUpdateDelayMils = 0;
            concurrentTimeout = 3000;
        }
    }

    /**
     * Resolves the config once per process. The order is the stored JSON via
     * getCachedShortLinkConfig, else the controller section, else a disabled default, and each
     * outcome is reported as a monitor event. The lock is StrategyLvcConfig.class, shared with the
     * two strategy getters, so only one of the three resolves at a time. If this runs before
     * parseNetControlConfig and nothing is stored, the default is cached and a config parsed later
     * is not picked up.
     */
    public static ShortLinkConfig getShortLinkConfig() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 9670069)) {
            return (ShortLinkConfig) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 9670069);
        }

        if (shortLinkConfig != null) {
            return shortLinkConfig;
        }

        synchronized (StrategyLvcConfig.class) {
            // Second check inside the lock: another thread may have resolved the config while this
            // one waited.
            if (shortLinkConfig != null) {
                return shortLinkConfig;
            }

            ShortLinkConfig customConfig;

            // The stored copy takes precedence over the live controller section.
            ShortLinkConfig cacheConfig = getCachedShortLinkConfig();
            if (cacheConfig == null) {
                customConfig = getShortLinkConfigFromController();
                if (customConfig != null) {
                    DpMonitorUtil.reportEvent("net_controller:getShortLinkConfigFrom Horn");
                }
            } else {
                customConfig = cacheConfig;
                DpMonitorUtil.reportEvent("net_controller:getShortLinkConfigFromArena");
            }
            // Neither source gave a config, so the disabled default is used and reported.
            if (customConfig == null) {
                customConfig = new ShortLinkConfig();
                DpMonitorUtil.reportEvent("net_controller:getShortLinkConfigFromDefault");
            }
            // Once published, later calls return at the first check without taking the lock.
            shortLinkConfig = customConfig;
            return customConfig;
        }
    }

    /**
     * Reads the JSON stored under short_link_config_cip_storage_key once, parses it and caches the
     * result in shortLinkHornCache. When there is no application or nothing is stored, it returns
     * null without caching, so a later call tries storage again. No lock is taken, so concurrent
     * first calls may each parse, and the last write wins.
     */
    public static ShortLinkConfig getCachedShortLinkConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14939241)) {
            return (ShortLinkConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14939241);
        }
        if (shortLinkHornCache != null) {
            return shortLinkHornCache;
        }

        Application application = NetGlobals.getApplication();
        if (application == null) {
            return null;
        }
        CIPStorageCenter cipStorageCenter = NetRiskChecker.getStorage(application);
        String shortLinkJson = cipStorageCenter.getString("short_link_config_cip_storage_key", "");
        if (TextUtils.isEmpty(shortLinkJson)) {
            return null;
        }
        try {
            ShortLinkConfig config = new Gson().fromJson(shortLinkJson, ShortLinkConfig.class);
            String abTestStrategy
                    = cipStorageCenter.getString("short_link_abtest_strategy_key", "");
            // When an A/B strategy string is stored, a null parse result throws here. The
            // exception is caught below and leaves the cache unset, so null is returned.
            if (!TextUtils.isEmpty(abTestStrategy)) {
                Objects.requireNonNull(config);
            }
            shortLinkHornCache = config;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // After a caught failure this returns the cache's earlier value, which is null on this
        // path.
        return shortLinkHornCache;
    }

    /**
     * Returns null when no config has been parsed or the config has no controller section.
     * getShortLinkEnableFlag turns that null into -1.
     */
    public static ShortLinkConfig getShortLinkConfigFromController() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9780546)) {
            return (ShortLinkConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9780546);
        }

        NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig == null) {
            return null;
        }
        return netControllerConfig.shortLinkConfig;
    }

    /**
     * Picks the short-link settings for this device's level and caches them for the process.
     * Example: a MIDDLE device whose map holds only "default" gets that entry, because its
     * "middle" lookup returns null; with an empty map it gets a new DeviceLevelConfig. This holds
     * StrategyLimitConfig.class and then, through getShortLinkConfig, StrategyLvcConfig.class, so
     * keep that lock order in any code that takes both.
     */
    public static DeviceLevelConfig getDeviceLevelConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7569998)) {
            return (DeviceLevelConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7569998);
        }
        if (deviceLevelConfig != null) {
            return deviceLevelConfig;
        }
        synchronized (StrategyLimitConfig.class) {
            if (deviceLevelConfig != null) {
                return deviceLevelConfig;
            }

            // Calling getShortLinkConfig first also fixes shortLinkConfig for the process. Its
            // result is never null on the shown paths.
            Map<String, DeviceLevelConfig> deviceLevelConfig = getShortLinkConfig().shortLinkDeviceConfig;
            if (deviceLevelConfig == null) {
                // A config without a device map still caches a default, so maps that arrive later
                // are not seen.
                return NetControlTunnel.deviceLevelConfig = new DeviceLevelConfig();
            }
            // An UN_KNOW level reads "default" directly. A level matching none of the four also
            // ends on "default" through the check below.
            int deviceLevel = DeviceUtil.getDeviceLevel(NetGlobals.getApplication()).getValue();
            DeviceLevelConfig dynamicConfig = null;
            if (deviceLevel == LEVEL.HIGH.getValue()) {
                dynamicConfig = deviceLevelConfig.get("high");
            } else if (deviceLevel == LEVEL.MIDDLE.getValue()) {
                dynamicConfig = deviceLevelConfig.get("middle");
            } else if (deviceLevel == LEVEL.LOW.getValue()) {
                dynamicConfig = deviceLevelConfig.get("low");
            } else if (deviceLevel == LEVEL.UN_KNOW.getValue()) {
                dynamicConfig = deviceLevelConfig.get("default");
            }
            // Second chance: any level whose own entry is missing uses "default".
            if (dynamicConfig == null) {
                dynamicConfig = deviceLevelConfig.get("default");
            }
            if (dynamicConfig == null) {
                dynamicConfig = new DeviceLevelConfig();
            }
            return NetControlTunnel.deviceLevelConfig = dynamicConfig;
        }
    }

    /**
     * Uses the same precedence as getShortLinkConfig: the stored JSON, then the controller's
     * strategy_lvc_config, then a disabled default. The choice is cached for the process, and the
     * method shares the StrategyLvcConfig.class lock with the other two resolvers.
     */
    public static StrategyLvcConfig getStrategyLvcConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3063024)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3063024);
        }

        if (strategyLvcConfig != null) {
            return strategyLvcConfig;
        }
        synchronized (StrategyLvcConfig.class) {
            if (strategyLvcConfig != null) {
                return strategyLvcConfig;
            }

            StrategyLvcConfig customConfig;
            StrategyLvcConfig cacheConfig = getCachedStrategyLvcConfig();
            if (cacheConfig == null) {
                customConfig = null;
                // Inline patch point. A patch may supply the controller-side value instead of
                // reading it from netControlConfig.
                if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5578657)) {
                    customConfig = (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5578657);
                } else {
                    NetControllerConfig netControllerConfig = getNetControllerConfig();
                    if (netControllerConfig != null) {
                        customConfig = netControllerConfig.strategyLvcConfig;
                    }
                }
                // Only a non-null controller value is reported. A null value falls through to the
                // default below.
                if (customConfig != null) {
                    DpMonitorUtil.reportEvent("net_controller:getStrategyLVCConfigFrom Horn or Arena");
                }
            } else {
                customConfig = cacheConfig;
                DpMonitorUtil.reportEvent("net_controller:getStrategyLVCConfigFromArena");
            }

            if (customConfig == null) {
                customConfig = new StrategyLvcConfig();
                DpMonitorUtil.reportEvent("net_controller:getStrategyLVCConfigFromDefault");
            }
            strategyLvcConfig = customConfig;
            return customConfig;
        }
    }

    /**
     * Parses the JSON stored under net_control_lvc_strategy_CONFIG_horn_key. When a separate key
     * string is stored, it copies that string into hornKey. The result is cached; with no
     * application or no stored JSON it returns null without caching.
     */
    public static StrategyLvcConfig getCachedStrategyLvcConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10864431)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10864431);
        }
        if (strategyLvcHornCache != null) {
            return strategyLvcHornCache;
        }

        Application application = NetGlobals.getApplication();
        if (application == null) {
            return null;
        }
        CIPStorageCenter cipStorageCenter = NetRiskChecker.getStorage(application);
        String lvcStrategyJson
                = cipStorageCenter.getString("net_control_lvc_strategy_CONFIG_horn_key", "");
        if (TextUtils.isEmpty(lvcStrategyJson)) {
            return null;
        }
        try {
            final StrategyLvcConfig config = new Gson().fromJson(
                    lvcStrategyJson,
                    StrategyLvcConfig.class
            );
            String hornKey = cipStorageCenter.getString("net_control_lvc_strategy_key_horn_key", "");
            // An empty stored key leaves whatever hornKey the JSON itself carried.
            if (!TextUtils.isEmpty(hornKey)) {
                config.hornKey = hornKey;
            }
            // Reached only when parsing succeeded and, if a key was stored, the config was
            // non-null. Otherwise the catch leaves the cache as it was.
            strategyLvcHornCache = config;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strategyLvcHornCache;
    }

    /**
     * Uses the same level selection as getDeviceLevelConfig, applied to the LVC strategy's device
     * map, and caches the result in strategyLvcDeviceConfig. It holds StrategyLimitConfig.class
     * and then StrategyLvcConfig.class through getStrategyLvcConfig.
     */
    public static StrategyLimitConfig getStrategyLvcDeviceConfig() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 2544341)) {
            return (StrategyLimitConfig) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 2544341);
        }

        if (strategyLvcDeviceConfig != null) {
            return strategyLvcDeviceConfig;
        }
        synchronized (StrategyLimitConfig.class) {
            if (strategyLvcDeviceConfig != null) {
                return strategyLvcDeviceConfig;
            }

            // This call resolves and freezes strategyLvcConfig first, even when that falls back to
            // the default.
            final Map<String, StrategyLimitConfig> deviceLevelConfig = getStrategyLvcConfig().strategyLvcDeviceConfig;
            if (deviceLevelConfig == null) {
                // With no map, defaults such as appendTunnelCount 1 and strategyTimeout 6 are
                // cached for the process.
                return strategyLvcDeviceConfig = new StrategyLimitConfig();
            }
            int deviceLevel = DeviceUtil.getDeviceLevel(NetGlobals.getApplication()).getValue();
            StrategyLimitConfig dynamicConfig = null;
            if (deviceLevel == LEVEL.HIGH.getValue()) {
                dynamicConfig = deviceLevelConfig.get("high");
            } else if (deviceLevel == LEVEL.MIDDLE.getValue()) {
                dynamicConfig = deviceLevelConfig.get("middle");
            } else if (deviceLevel == LEVEL.LOW.getValue()) {
                dynamicConfig = deviceLevelConfig.get("low");
            } else if (deviceLevel == LEVEL.UN_KNOW.getValue()) {
                dynamicConfig = deviceLevelConfig.get("default");
            }
            // Any level whose own entry is missing falls back to "default", and then to a fresh
            // StrategyLimitConfig.
            if (dynamicConfig == null) {
                dynamicConfig = deviceLevelConfig.get("default");
            }
            if (dynamicConfig == null) {
                dynamicConfig = new StrategyLimitConfig();
            }
            return NetControlTunnel.strategyLvcDeviceConfig = dynamicConfig;
        }
    }

    /**
     * Uses the same precedence and caching as getStrategyLvcConfig, except the controller source
     * is page_strategy_lvc_config. It also takes the StrategyLvcConfig.class lock.
     */
    public static StrategyLvcConfig getPageStrategyConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7170748)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7170748);
        }

        if (pageStrategyConfig != null) {
            return pageStrategyConfig;
        }
        synchronized (StrategyLvcConfig.class) {
            if (pageStrategyConfig != null) {
                return pageStrategyConfig;
            }
            StrategyLvcConfig customConfig;
            StrategyLvcConfig cacheConfig = getCachedPageStrategyConfig();
            if (cacheConfig == null) {
                customConfig = null;
                // Inline patch point for the controller-side page strategy, like the one in
                // getStrategyLvcConfig.
                if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12053423)) {
                    customConfig = (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12053423);
                } else {
                    NetControllerConfig netControllerConfig = getNetControllerConfig();
                    if (netControllerConfig != null) {
                        customConfig = netControllerConfig.pageStrategyLvcConfig;
                    }
                }
                if (customConfig != null) {
                    DpMonitorUtil.reportEvent("net_controller:getStrategyPageConfigFrom Horn or Arena");
                }
            } else {
                customConfig = cacheConfig;
                DpMonitorUtil.reportEvent("net_controller:getStrategyPageConfigFromArena");
            }

            if (customConfig == null) {
                customConfig = new StrategyLvcConfig();
                DpMonitorUtil.reportEvent("net_controller:getStrategyPageConfigFromDefault");
            }
            pageStrategyConfig = customConfig;
            return customConfig;
        }
    }

    /**
     * Same parse-and-cache steps as getCachedStrategyLvcConfig, using
     * net_control_page_strategy_CONFIG_horn_key for the JSON and
     * net_control_page_strategy_key_horn_key for the key.
     */
    public static StrategyLvcConfig getCachedPageStrategyConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12136769)) {
            return (StrategyLvcConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12136769);
        }
        if (pageStrategyHornCache != null) {
            return pageStrategyHornCache;
        }

        Application application = NetGlobals.getApplication();
        if (application == null) {
            return null;
        }
        CIPStorageCenter cipStorageCenter = NetRiskChecker.getStorage(application);

        String lvcStrategyJson = cipStorageCenter.getString("net_control_page_strategy_CONFIG_horn_key", "");
        if (TextUtils.isEmpty(lvcStrategyJson)) {
            return null;
        }
        try {
            final StrategyLvcConfig config = new Gson().fromJson(
                    lvcStrategyJson,
                    StrategyLvcConfig.class
            );
            String hornKey
                    = cipStorageCenter.getString("net_control_page_strategy_key_horn_key", "");
            // An empty stored key keeps any hornKey parsed from the JSON.
            if (!TextUtils.isEmpty(hornKey)) {
                config.hornKey = hornKey;
            }
            pageStrategyHornCache = config;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pageStrategyHornCache;
    }

    /**
     * Level selection over the page strategy's device map, cached in pageStrategyDeviceConfig. The
     * lock order is StrategyLimitConfig.class, then StrategyLvcConfig.class.
     */
    public static StrategyLimitConfig getPageStrategyDeviceConfig() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 2589178)) {
            return (StrategyLimitConfig) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 2589178);
        }

        if (pageStrategyDeviceConfig != null) {
            return pageStrategyDeviceConfig;
        }

        synchronized (StrategyLimitConfig.class) {
            if (pageStrategyDeviceConfig != null) {
                return pageStrategyDeviceConfig;
            }

            // Reading getPageStrategyConfig here resolves and freezes the page strategy before the
            // level is picked.
            final Map<String, StrategyLimitConfig> deviceLevelConfig
                    = getPageStrategyConfig().strategyLvcDeviceConfig;
            if (deviceLevelConfig == null) {
                return pageStrategyDeviceConfig = new StrategyLimitConfig();
            }

            int deviceLevel = DeviceUtil.getDeviceLevel(NetGlobals.getApplication()).getValue();
            StrategyLimitConfig dynamicConfig = null;
            if (deviceLevel == LEVEL.HIGH.getValue()) {
                dynamicConfig = deviceLevelConfig.get("high");
            } else if (deviceLevel == LEVEL.MIDDLE.getValue()) {
                dynamicConfig = deviceLevelConfig.get("middle");
            } else if (deviceLevel == LEVEL.LOW.getValue()) {
                dynamicConfig = deviceLevelConfig.get("low");
            } else if (deviceLevel == LEVEL.UN_KNOW.getValue()) {
                dynamicConfig = deviceLevelConfig.get("default");
            }
            if (dynamicConfig == null) {
                dynamicConfig = deviceLevelConfig.get("default");
            }
            if (dynamicConfig == null) {
                dynamicConfig = new StrategyLimitConfig();
            }
            return NetControlTunnel.pageStrategyDeviceConfig = dynamicConfig;
        }
    }

    /**
     * Reads the stored alive time once and caches it, giving 0 when nothing is stored. With no
     * application it returns 0 without caching, so the next call retries. It is not synchronized,
     * so concurrent first calls may each read storage.
     */
    public static long getTunnelAliveTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3084576)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3084576);
        }
        if (tunnelAliveTime != null) {
            return tunnelAliveTime;
        }

        Application application = NetGlobals.getApplication();
        if (application == null) {
            return 0;
        }
        CIPStorageCenter cipStorageCenter = NetRiskChecker.getStorage(application);
        long aliveTime = cipStorageCenter.getLong("net_control_tunnel_alive_time_key", 0);
        // The long is boxed into the Long field and unboxed for the return.
        return tunnelAliveTime = aliveTime;
    }

    /**
     * Returns false outside the main process, or before an application exists, without touching
     * the cache. In the main process the first call decides once: 1 from the live config enables
     * and 0 disables. -1, meaning no config has been parsed yet, falls back to the value
     * syncEnableSwitches stored earlier. The AtomicBoolean is never replaced in the shown code, so
     * later config changes do not change the answer.
     */
    public static boolean isNetControlEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 11305856)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 11305856);
        }
        Application application = NetGlobals.getApplication();
        if (application == null) {
            return false;
        }
        if (!MainProcessCheck.isMainProcess(application)) {
            return false;
        }

        if (netControlEnabled != null) {
            return netControlEnabled.get();
        } else {
            synchronized (netControlLock) {
                if (netControlEnabled == null) {
                    // Returns 1, 0 or -1. Only -1 triggers the storage read below.
                    int hornConfig = getNetControlHornSwitch();
                    boolean isEnabled = hornConfig == 1;
                    // no live config yet: fall back to the last persisted switch
                    if (hornConfig == -1) {
                        CIPStorageCenter cipStorageCenter = NetRiskChecker.getStorage(application);
                        isEnabled = cipStorageCenter.getBoolean("net_control_enable_horn_key", false);
                    }
                    // Assigned only after isEnabled is settled, so a thread that sees a non-null
                    // field also sees the decided value.
                    netControlEnabled = new AtomicBoolean(isEnabled);
                }
            }
        }

        // Both the thread that created the flag and threads that waited on the lock return from
        // here.
        return netControlEnabled.get();
    }

    /**
     * Reading this fixes the LVC strategy config for the process through getStrategyLvcConfig. A
     * default config answers false.
     */
    public static boolean isStrategyLvcEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2481491)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2481491);
        }
        StrategyLvcConfig strategyConfig = getStrategyLvcConfig();
        if (strategyConfig == null) {
            return false;
        }
        return strategyConfig.strategyLvcEnabled;
    }

    /**
     * Like isStrategyLvcEnabled, but reads the page strategy, and freezes it, through
     * getPageStrategyConfig.
     */
    public static boolean isPageStrategyLvcEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14866449)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14866449);
        }
        StrategyLvcConfig strategyConfig = getPageStrategyConfig();
        if (strategyConfig == null) {
            return false;
        }
        return strategyConfig.strategyLvcEnabled;
    }

    /**
     * Follows the same rules as isNetControlEnabled, using getShortLinkEnableFlag and the stored
     * short_link_enable_horn_key value.
     */
    public static boolean isShortLinkEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 992348)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 992348);
        }
        Application application = NetGlobals.getApplication();
        if (application == null) {
            return false;
        }
        if (!MainProcessCheck.isMainProcess(application)) {
            return false;
        }

        if (shortLinkEnabled != null) {
            return shortLinkEnabled.get();
        } else {
            synchronized (shortLinkLock) {
                if (shortLinkEnabled == null) {
                    int hornConfig = getShortLinkEnableFlag();
                    boolean isEnabled = hornConfig == 1;
                    // no live config yet: fall back to the last persisted switch
                    if (hornConfig == -1) {
                        CIPStorageCenter cipStorageCenter = NetRiskChecker.getStorage(application);
                        isEnabled = cipStorageCenter.getBoolean("short_link_enable_horn_key", false);
                    }
                    shortLinkEnabled = new AtomicBoolean(isEnabled);
                }
            }
        }

        return shortLinkEnabled.get();
    }

    /**
     * A three-state flag: -1 when no controller short-link section exists, otherwise 1 or 0 from
     * its enable field. It reads only the live controller section, not the stored short-link JSON
     * that getShortLinkConfig prefers.
     */
    public static int getShortLinkEnableFlag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10538725)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10538725);
        }
        ShortLinkConfig shortLinkConfig = getShortLinkConfigFromController();
        if (shortLinkConfig == null) {
            return -1;
        }
        return shortLinkConfig.enabled ? 1 : 0;
    }

    /**
     * Copies the list into a new HashSet, dropping duplicates. A null or empty input gives an
     * empty mutable set, never null.
     */
    public static Set<String> toStringSet(List<String> stringList) {
        if (PatchProxy.isSupport(new Object[]{stringList}, null, changeQuickRedirect, 11546656)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{stringList}, null, changeQuickRedirect, 11546656);
        }
        Set<String> stringSet = new HashSet<>();
        if (stringList != null && !stringList.isEmpty()) {
            stringSet.addAll(stringList);
        }
        return stringSet;
    }

    /**
     * Replaces netControlConfig with the parsed JSON, then pushes the color-tag and BR settings
     * into ReportSwitch and BrCompressConfig. Empty input is ignored and keeps the previous
     * config. The field is assigned before the pushes, so if a push throws, the new config stays
     * stored while the later switches keep their old values, and the exception is only logged.
     * Configs already cached by the lazy getters are not recomputed.
     */
    public static void parseNetControlConfig(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 7323288)) {
            PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 7323288);
            return;
        }

        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            netControlConfig = new Gson().fromJson(json, NetControlConfig.class);
            ReportSwitch.setEnabled(netControlConfig.enableColorTagReport);
            BrCompressConfig.setBrEnabled(netControlConfig.enableBr);
            // Example: a whitelist of ["a","a","b"] becomes the set {a, b}. An absent list gives
            // an empty set, which is still pushed.
            BrCompressConfig.setBrWhiteList(toStringSet(netControlConfig.brWhiteList));
            BrCompressConfig.setBrExceptionMaxCount(netControlConfig.brExceptionMaxCount);
            BrCompressConfig.setRetrofitErrorReportEnabled(netControlConfig.enableRetrofitErrorReport);
            BrCompressConfig.setBrNewSourceEnabled(netControlConfig.enableBrNewSource);
            BrCompressConfig.setBrBusinessEnabled(netControlConfig.enableBrBusiness);
            // When business BR is on, the whitelist pushed comes from CIPStorage under
            // net_br_business_white_list_storage_key, or an empty set if none is stored.
            if (netControlConfig.enableBrBusiness) {
                toStringSet(netControlConfig.brBusinessWhiteListV2);
                BrCompressConfig.setBrBusinessWhiteList(NetRiskChecker.getStorage(NetGlobals.getApplication())
                        .getStringSet("net_br_business_white_list_storage_key", new HashSet<>()));
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Ignores empty input. A parse failure is logged and keeps the previous whitelist.
     */
    public static void parseTunnelWhiteList(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 5898683)) {
            PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 5898683);
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            tunnelWhiteList = new Gson().fromJson(json, TunnelWhiteListConfig.class);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Persists the current live switches so a later process can use them when it asks for the
     * switches before its config is parsed. Only a flag of exactly 1 is stored as true, so calling
     * this before parseNetControlConfig stores false for both. It does nothing outside the main
     * process.
     */
    public static void syncEnableSwitches(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12026968)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12026968);
            return;
        }
        if (!MainProcessCheck.isMainProcess(context)) {
            return;
        }

        CIPStorageCenter cipStorageCenter = NetRiskChecker.getStorage(context);

        boolean isMtrEnabled = getNetControlHornSwitch() == 1;
        cipStorageCenter.setBoolean("net_control_enable_horn_key", isMtrEnabled);

        boolean isShortLinkEnabled = getShortLinkEnableFlag() == 1;
        cipStorageCenter.setBoolean("short_link_enable_horn_key", isShortLinkEnabled);
    }

    /**
     * Returns -1 when no config or no controller section exists yet; callers treat -1 as unknown
     * and fall back to storage. Otherwise it returns 1 or 0 from net_controller_enable.
     */
    public static int getNetControlHornSwitch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10467736)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10467736);
        }

        if (netControlConfig == null) {
            return -1;
        }

        NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig == null) {
            return -1;
        }

        return netControllerConfig.netControllerEnable ? 1 : 0;
    }

    /**
     * Returns the "value" list of the first rule whose "key" entries ("param:prefix") all match
     * the query of the url; a rule without keys serves as the fallback.
     */
    public static List<String> matchQueryRuleList(Uri url, List<Map<String, List<String>>> ruleList) {
        if (PatchProxy.isSupport(new Object[]{url, ruleList}, null, changeQuickRedirect, 2087020)) {
            return (List) PatchProxy.accessDispatch(new Object[]{url, ruleList}, null, changeQuickRedirect, 2087020);
        }
        try {
            // Holds the value of the last keyless rule seen. Keyless rules do not stop the scan,
            // so a keyed rule further down still wins when it matches. Example: the rules
            // [{key:[tab:food], value:[A]}, {value:[B]}] give [A] for ?tab=foodhall and [B] for
            // ?tab=toys.
            List<String> normalRules = null;
            for (int i = 0; i < ruleList.size(); i++) {
                Map<String, List<String>> rule = ruleList.get(i);
                // A rule whose "key" list is missing or empty only records its value as the
                // fallback. A later keyless rule replaces an earlier one.
                List<String> keyList = rule.get("key");
                if (keyList == null || keyList.isEmpty()) {
                    normalRules = rule.get("value");
                    continue;
                }

                boolean isMatchResult = true;
                for (String key : keyList) {
                    String[] split = key.split(":");
                    // Malformed conditions such as "tab" or "a:b:c" are skipped rather than
                    // failing the rule, so a rule whose conditions are all malformed matches any
                    // url.
                    if (split.length != 2) {
                        continue;
                    }

                    // An absent or empty parameter fails the rule. On an opaque uri,
                    // getQueryParameter throws, and the catch below turns that into null.
                    String queryValue = url.getQueryParameter(split[0]);
                    if (TextUtils.isEmpty(queryValue) || !queryValue.startsWith(split[1])) {
                        isMatchResult = false;
                        break;
                    }
                }

                // Every well-formed condition held, so the first matching rule returns its value
                // at once, even if that value is null.
                if (isMatchResult) {
                    return rule.get("value");
                }
            }
            // Null when nothing matched and there was no keyless rule, or when that rule had no
            // "value".
            return normalRules;
        } catch (Throwable throwable) {
        }

        // Also returned when the list or a rule in it is null, through the swallowed exception.
        return null;
    }

    /**
     * Logs the full stack trace through Logan at level 3. It also prints to stdout when NetGlobals
     * reports the network available.
     */
    public static void logException(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 1500343)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 1500343);
            return;
        }
        // Log.getStackTraceString returns an empty string when an UnknownHostException appears in
        // the cause chain, so such errors are logged as empty text.
        String msg = Log.getStackTraceString(e);
        if (NetGlobals.isNetworkAvailable()) {
            System.out.println("catchException error: " + msg);
        }
        Logan.w(msg, 3);
    }

    public static boolean isBrEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 8591801)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 8591801);
        }
        // False until a config is parsed, matching the constructor default.
        if (netControlConfig == null) {
            return false;
        }
        return netControlConfig.enableBr;
    }

    public static boolean isRiskAtInjectorEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 16611231)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 16611231);
        }
        // True before any config is parsed, the same as the constructor default.
        if (netControlConfig == null) {
            return true;
        }
        return netControlConfig.useRiskAtInjector;
    }

    public static boolean isMsiPureSharkEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 16114465)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 16114465);
        }
        // False until a config is parsed.
        if (netControlConfig == null) {
            return false;
        }
        return netControlConfig.enableMsiPureShark;
    }

    public static boolean isResponseHandlerEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 13837351)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 13837351);
        }
        // False until a config is parsed.
        if (netControlConfig == null) {
            return false;
        }
        return netControlConfig.enableResponseHandler;
    }

    public static boolean isRiskComponentEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 15686069)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 15686069);
        }

        // True before any config is parsed, the same as the constructor default.
        if (netControlConfig == null) {
            return true;
        }
        return netControlConfig.useRiskComponent;
    }

    public static boolean isRiskRetryOnSseEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4907652)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4907652);
        }
        // True before any config is parsed, the same as the constructor default.
        if (netControlConfig == null) {
            return true;
        }
        return netControlConfig.enableRiskRetryOnSse;
    }

    /**
     * Returns an empty string when net control is off, which includes any call outside the main
     * process. Otherwise it builds the fixed experiment name with "_" and the LVC strategy's
     * hornKey appended, or the page strategy's key when the first is empty. Example: key "g2"
     * gives the name followed by "_g2"; no key from either config gives the bare name. It resolves
     * the LVC strategy, and the page strategy only when needed.
     */
    public static String getAbTestKey() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15530625)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15530625);
        }

        if (!isNetControlEnabled()) {
            return "";
        }
        StringBuilder abTestNameBuilder = new StringBuilder("ab_arena_net_priority_home_lvc_req_20250311");
        String abKey = getStrategyLvcConfig().hornKey;
        if (TextUtils.isEmpty(abKey)) {
            abKey = getPageStrategyConfig().hornKey;
        }
        if (!TextUtils.isEmpty(abKey)) {
            abTestNameBuilder.append("_").append(abKey);
        }
        return abTestNameBuilder.toString();
    }

    /**
     * Loads the auto-release JSON stored under net_control_auto_release_key once and caches it.
     * Without an application it returns a fresh default without caching, so the next call retries.
     * It takes no lock.
     */
    public static AutoReleaseConfig getAutoReleaseConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14533069)) {
            return (AutoReleaseConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14533069);
        }
        if (autoReleaseConfig != null) {
            return autoReleaseConfig;
        }

        Application application = NetGlobals.getApplication();
        if (application == null) {
            return new AutoReleaseConfig();
        }
        try {
            CIPStorageCenter cipStorageCenter = NetRiskChecker.getStorage(application);
            String autoReleaseConfigJson =
                    cipStorageCenter.getString("net_control_auto_release_key", "");
            // getString is given an empty default, so this check does not rule out an empty
            // string. Gson returns null for empty input, and the fallback below then applies.
            if (autoReleaseConfigJson != null) {
                autoReleaseConfig = new Gson().fromJson(autoReleaseConfigJson, AutoReleaseConfig.class);
            }
        } catch (Throwable e) {
        }
        // A parse failure or a null result both end here, so the cached value is never null.
        if (autoReleaseConfig == null) {
            autoReleaseConfig = new AutoReleaseConfig();
        }
        return autoReleaseConfig;
    }

    public static boolean isAccountStandardEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7420928)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7420928);
        }

        // False until a config is parsed.
        if (netControlConfig == null) {
            return false;
        }
        return netControlConfig.enableAccountStandard;
    }

    /**
     * Null until parseNetControlConfig stores a config that has a net_controller_config section.
     * Most controller lookups in this class go through it.
     */
    public static NetControllerConfig getNetControllerConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3468823)) {
            return (NetControllerConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3468823);
        }
        if (netControlConfig == null) {
            return null;
        }
        return netControlConfig.netControllerConfig;
    }

    public static List<String> getHighPriorityWhiteList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5517726)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5517726);
        }

        // Gives an empty list only when there is no controller section. A parsed section without
        // the list gives null.
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        return netControllerConfig != null
                ? netControllerConfig.highPriorityWhiteList
                : Collections.emptyList();
    }

    public static List<String> getHighPriorityMatches(Uri url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 11043085)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 11043085);
        }

        // Uses the high-priority per-page map. It returns an empty list when that map or the
        // controller section is missing, otherwise the page's matched rule values.
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig == null || netControllerConfig.otherPageHighPriorityWhiteList == null) {
            return Collections.emptyList();
        }
        return netControllerConfig.matchWhiteList(url, false);
    }

    public static List<String> getLvcHomePageList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6917176)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6917176);
        }

        // Like getHighPriorityWhiteList, it returns null when a parsed section omits the list, and
        // an empty list only when there is no section.
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        return netControllerConfig != null
                ? netControllerConfig.lvcHomePageList
                : Collections.emptyList();
    }

    public static List<String> getVeryHighPriorityWhiteList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14329555)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14329555);
        }

        // Returns null when a parsed section omits the list, and an empty list only when there is
        // no section.
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        return netControllerConfig != null ? netControllerConfig.veryHighPriorityWhiteList : Collections.emptyList();
    }

    public static List<String> getOtherPageVeryHighPriorityMatches(Uri url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 6164511)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 6164511);
        }
        // The very-high counterpart of getHighPriorityMatches. It returns an empty list when the
        // map or the section is missing.
        NetControllerConfig netControllerConfig = getNetControllerConfig();
        if (netControllerConfig == null || netControllerConfig.otherPageVeryHighPriorityWhiteList == null) {
            return Collections.emptyList();
        }
        return netControllerConfig.matchWhiteList(url, true);
    }

    public static int getOk3ConnTimeout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8230862)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8230862);
        }
        // 30 before any config is parsed, the same as the constructor default. The configured
        // number is returned unchanged, with no unit conversion here.
        if (netControlConfig == null) {
            return 30;
        }
        return netControlConfig.ok3ConnTimeout;
    }

    public static List<String> getOk3PhoenixKeys() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3456124)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3456124);
        }
        // Empty before any parse. A parsed config also starts with an empty list when the key is
        // absent.
        if (netControlConfig == null) {
            return Collections.emptyList();
        }
        return netControlConfig.ok3PhoenixKeys;
    }

    public static int getOk3RwTimeout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9696548)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9696548);
        }
        // 60 before any config is parsed, the same as the constructor default.
        if (netControlConfig == null) {
            return 60;
        }
        return netControlConfig.ok3RwTimeout;
    }

    public static int getOk3TimeoutType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15723163)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15723163);
        }
        // 1 before any config is parsed, the same as the constructor default.
        if (netControlConfig == null) {
            return 1;
        }
        return netControlConfig.ok3TimeoutType;
    }

    public static int getOk3TotalTimeout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 838105)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 838105);
        }
        // 60 before any config is parsed, the same as the constructor default.
        if (netControlConfig == null) {
            return 60;
        }
        return netControlConfig.ok3TotalTimeout;
    }

    public static HostListConfig getRequestCounterConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13806264)) {
            return (HostListConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13806264);
        }

        // Null both before any parse and when the section is absent, so callers must check for
        // null.
        if (netControlConfig == null) {
            return null;
        }
        return netControlConfig.requestCounterConfig;
    }

    /**
     * Hands the listener to a Jarvis executor and returns at once. initNetController runs later on
     * that executor's thread, and a null listener makes the task do nothing.
     */
    public static void initTunnel(Context application, final TunnelListener listener) {
        if (PatchProxy.isSupport(new Object[]{application, listener}, null, changeQuickRedirect, 14125508)) {
            PatchProxy.accessDispatch(new Object[]{application, listener}, null, changeQuickRedirect, 14125508);
            return;
        }
        Executor executor = Jarvis.obtainExecutor();
        executor.execute(() -> {
            if (listener != null) {
                listener.initNetController();
            }
        });
    }

    /**
     * Returns the raw parsed config, which is null until parseNetControlConfig succeeds. Unlike
     * the other getters, it does not go through PatchProxy.
     */
    @Nullable
    public static NetControlConfig getNetControlConfig() {
        return netControlConfig;
    }

    /**
     * Null until parseTunnelWhiteList has parsed a non-empty JSON. It does not go through
     * PatchProxy.
     */
    @Nullable
    public static TunnelWhiteListConfig getTunnelWhiteListConfig() {
        return tunnelWhiteList;
    }
}
