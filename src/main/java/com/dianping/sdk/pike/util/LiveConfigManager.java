/*
 * Holds the live-aggregation settings read from the cached Horn entry "pike_live_config". One
 * lazily created instance parses that JSON with Gson on its first getConfig call and caches the
 * result in config, and later calls reuse it without re-reading the cache. The first parse that
 * succeeds also copies agg_fix_multi_receiver_enable into the static fixMultiReceiver flag, which
 * both multi-receiver checks read. The nested types mirror the JSON: PikeLiveConfig is the root,
 * DomainConfig is keyed by app key, and ChannelConfig entries give polling settings per bizId and
 * aggId, falling back to PollingConfig.DEFAULT.
 */
package com.dianping.sdk.pike.util;

import android.text.TextUtils;

import com.dianping.sdk.pike.PikeLog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import dianping.com.nvlinker.stub.IHorn;

public final class LiveConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7018710056610985452L);
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile LiveConfigManager instance = null;

    public static PikeLiveConfig getLiveConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5761378)) {
            return (PikeLiveConfig) PatchProxy.accessDispatch(args, null, redirect, 5761378);
        }
        // On the unpatched path this is never null, because an empty cache entry or a failed parse
        // falls back to a default PikeLiveConfig.
        return getInstance().getConfig();
    }

    public static LiveConfigManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5808567)) {
            return (LiveConfigManager) PatchProxy.accessDispatch(args, null, redirect, 5808567);
        }
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LiveConfigManager.class) {
                if (instance == null) {
                    instance = new LiveConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Flipped by the first parse that gets past the Gson call, so fixMultiReceiver is written at
     * most once per process.
     */
    public static final AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Starts true, so the multi-receiver fix stays on when the cached config is empty or fails to
     * parse; otherwise it takes the first parsed value.
     */
    public static volatile boolean fixMultiReceiver = true;

    /**
     * Null until the first getConfig; within this class it is assigned only there.
     */
    public volatile PikeLiveConfig config;

    /**
     * Registered with Horn at Pike's init so that "pike_live_config" is fetched and stored; the
     * stored value is read on the first getLiveConfig of a process.
     */
    public static final IHorn.ConfigListener hornListener = new IHorn.ConfigListener() {
        @Override
        public void onChanged(boolean enable, String data) {
            // Only logs. The listener does not parse data or touch config, so a process that has
            // already cached its config does not see a changed value.
            PikeLog.d("LiveConfig", "pike_live_config stored, enable: " + enable);
        }
    };

    private PikeLiveConfig getConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1568054)) {
            return (PikeLiveConfig) PatchProxy.accessDispatch(args, this, redirect, 1568054);
        }
        // getConfig is not synchronized, so two threads may both parse here and each assign its
        // own object; loaded still keeps the static flag from being set twice.
        if (this.config == null) {
            String json = Horn.accessCache("pike_live_config");
            Object[] parseArgs = {json};
            PikeLiveConfig parsed;
            if (PatchProxy.isSupport(parseArgs, this, changeQuickRedirect, 8801369)) {
                parsed = (PikeLiveConfig) PatchProxy.accessDispatch(parseArgs, this, changeQuickRedirect, 8801369);
            } else {
                PikeLiveConfig config = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        // Gson builds the object through its no-argument constructor, so the
                        // instance initializer's defaults remain for keys missing from the JSON:
                        // for {"agg_pull_retry_times":5} only aggPullRetryTimes changes.
                        config = gson.fromJson(json, PikeLiveConfig.class);
                        // If Gson returns null, as for the text "null", this dereference throws.
                        // Like any parse error, that is reported to PikeLiveMonitor with the raw
                        // JSON and leaves config null.
                        boolean fixAggMultiReceiver = config.fixAggMultiReceiverEnabled;
                        // only the first parsed config sets the global flag
                        if (loaded.compareAndSet(false, true)) {
                            fixMultiReceiver = fixAggMultiReceiver;
                        }
                    } catch (Exception e) {
                        PikeLiveMonitor.getInstance().reportConfigAnalyzeException(e.getMessage(), json);
                    }
                }
                // An empty cache entry or any exception yields a fresh default PikeLiveConfig, so
                // config is not left null after this path.
                parsed = (config != null) ? config : new PikeLiveConfig();
            }
            this.config = parsed;
        }
        return this.config;
    }

    /** How long an aggregated channel waits between pulls when messages keep coming. */
    public static final class FetchConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long fetchInterval;
    }

    /** One set of agg handlers per tunnel (the multi-receiver fix). */
    public final boolean isFixMultiHandlesEnabled() {
        // Both multi-receiver checks go through isGlobalFixMultiReceiver, which returns the static
        // fixMultiReceiver flag and not this config's fixAggMultiReceiverEnabled field.
        return getConfig().isGlobalFixMultiReceiver();
    }

    /** Agg receivers kept in the shared AggReceiverManager (the multi-receiver fix). */
    public final boolean isReceiverShareEnabled() {
        return getConfig().isGlobalFixMultiReceiver();
    }

    /** The KNB bridge drops an old client by its key (the KNB OOM fix). */
    public final boolean isAggRemoveByKeyEnabled() {
        return getConfig().isFixAggKnbOomEnabled();
    }

    /** The KNB bridge clears a destroyed client's listener (the KNB release OOM fix). */
    public final boolean isAggListenerClearEnabled() {
        return getConfig().isFixAggKnbReleaseOomEnabled();
    }

    public final FetchConfig getFetchConfig(String bizId, String channel) {
        FetchConfig fetchConfig = new FetchConfig();
        // findChannel falls back to PollingConfig.DEFAULT rather than null, so an unmatched bizId
        // and channel get a fetchInterval of 50.
        fetchConfig.fetchInterval = getConfig().findChannel(bizId, channel).polling;
        return fetchConfig;
    }

    /**
     * Apart from the patch dispatch the constructor does nothing; all state is filled lazily by
     * getConfig.
     */
    public LiveConfigManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13435223)) {
            PatchProxy.accessDispatch(args, this, redirect, 13435223);
        }
    }

    public static final class PikeLiveConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName(value = "debug")
        public boolean debug;

        /** whether the agg tunnel's state is reported */
        @SerializedName(value = "tunnel_state_enable")
        public boolean tunnelStateEnabled;

        @SerializedName(value = "logan_detail_info_enable")
        public boolean loganDetailInfoEnabled;

        @SerializedName(value = "enable_agg_timeout_dynamic")
        public boolean aggTimeoutDynamicEnabled;

        @SerializedName(value = "max_agg_fetch_timeout")
        public int maxAggFetchTimeout;

        @SerializedName(value = "agg_pull_retry_times")
        public int aggPullRetryTimes;
        @SerializedName(value = "agg_polling_frequency")
        public List<ChannelConfig> aggPollingFrequencies;

        @SerializedName(value = "is_agg_client_sla_enable")
        public boolean aggClientSlaEnabled;
        @SerializedName(value = "is_agg_live_channel_enable")
        public boolean aggLiveChannelEnabled;
        @SerializedName(value = "agg_sla_report_sampling_rate")
        public int aggSlaReportSamplingRate;
        @SerializedName(value = "monitor_enable")
        public boolean monitorEnabled;

        @SerializedName(value = "agg_channel_config")
        public Map<String, DomainConfig> aggChannelConfig;

        @SerializedName(value = "enable_fix_agg_knb_oom")
        public boolean fixAggKnbOomEnabled;

        @SerializedName(value = "agg_fix_multi_receiver_enable")
        public boolean fixAggMultiReceiverEnabled;

        @SerializedName(value = "impt_channel_fail_select_type")
        public int imptChannelFailSelectType;

        @SerializedName(value = "impt_channel_delay_realase_duration")
        public long imptChannelDelayReleaseDuration;

        @SerializedName(value = "enable_fix_agg_knb_release_oom")
        public boolean fixAggKnbReleaseOomEnabled;

        {
            // These defaults apply when a key is absent from the JSON or nothing is parsed;
            // tunnelStateEnabled is not set here and stays false, and 30 * 1000 gives 30000.
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6656039)) {
                PatchProxy.accessDispatch(args, this, redirect, 6656039);
            } else {
                debug = false;
                loganDetailInfoEnabled = true;
                aggTimeoutDynamicEnabled = false;
                maxAggFetchTimeout = 1;
                aggPullRetryTimes = 3;
                aggClientSlaEnabled = false;
                aggLiveChannelEnabled = false;
                aggSlaReportSamplingRate = 100;
                monitorEnabled = true;
                aggChannelConfig = null;
                fixAggKnbOomEnabled = true;
                fixAggMultiReceiverEnabled = true;
                imptChannelFailSelectType = 1;
                imptChannelDelayReleaseDuration = 30 * 1000;
                fixAggKnbReleaseOomEnabled = false;
            }
        }

        public final String lookupDomain(String appKey, String secret) {
            Object[] args = {appKey, secret};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 967531)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, 967531);
            }
            try {
                // Two-level lookup: the app key selects a DomainConfig, then the secret selects a
                // domain string. A missing level or any exception gives null.
                if (aggChannelConfig == null) {
                    return null;
                }
                DomainConfig config = aggChannelConfig.get(appKey);
                if (config == null || config.domains == null) {
                    return null;
                }
                return config.domains.get(secret);
            } catch (Exception e) {
            }
            return null;
        }

        public final boolean containsLiveValue(String appKey, String liveId) {
            Object[] args = {appKey, liveId};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16158437)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 16158437);
            }
            try {
                if (aggChannelConfig == null) {
                    return false;
                }
                DomainConfig config = aggChannelConfig.get(appKey);
                if (config == null || config.liveMaps == null) {
                    return false;
                }
                // Matches against the map's values, not its keys, so liveId is compared with every
                // mapped value.
                return config.liveMaps.containsValue(liveId);
            } catch (Exception e) {
            }
            return false;
        }

        public final PollingConfig findChannel(String bizId, String aggId) {
            Object[] args = {bizId, aggId};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15997928)) {
                return (PollingConfig) PatchProxy.accessDispatch(args, this, redirect, 15997928);
            }
            if (aggPollingFrequencies == null) {
                return PollingConfig.DEFAULT;
            }
            // The loop walks a copy of the list, so changes made to aggPollingFrequencies during
            // the scan do not affect it.
            List<ChannelConfig> configs = new ArrayList<>(aggPollingFrequencies);
            for (ChannelConfig config : configs) {
                // an aggId of "-1" matches any aggregation id
                if (Objects.equals(bizId, config.bizId)
                        && ("-1".equals(config.aggId) || Objects.equals(config.aggId, aggId))) {
                    // The first matching entry wins. For bizId "b" and aggId "7", an entry {bizId
                    // b, aggId -1} listed before {bizId b, aggId 7} is returned, and
                    // Objects.equals lets a null bizId match an entry that has none.
                    return config;
                }
            }
            return PollingConfig.DEFAULT;
        }

        public final boolean isDebug() {
            return debug;
        }

        public final boolean isAggLiveChannelEnabled() {
            return aggLiveChannelEnabled;
        }

        public final int getAggSlaReportSamplingRate() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9173075)) {
                return (Integer) PatchProxy.accessDispatch(args, this, redirect, 9173075);
            }
            // Clamped to at least 1: a configured 0 or -5 becomes 1, while 100 stays 100.
            return Math.max(1, aggSlaReportSamplingRate);
        }

        public final boolean isMonitorEnabled() {
            return monitorEnabled;
        }

        public final boolean isFixAggKnbOomEnabled() {
            return fixAggKnbOomEnabled;
        }

        public final boolean isGlobalFixMultiReceiver() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15219149)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 15219149);
            }
            return LiveConfigManager.fixMultiReceiver;
        }

        public final int getImptChannelFailSelectType() {
            return imptChannelFailSelectType;
        }

        public final long getImptChannelDelayReleaseDuration() {
            return imptChannelDelayReleaseDuration;
        }

        public final boolean isFixAggKnbReleaseOomEnabled() {
            return fixAggKnbReleaseOomEnabled;
        }
    }

    /**
     * One entry of agg_channel_config per app key: domains maps a secret to a domain, and livemaps
     * holds live ids as its values.
     */
    public static final class DomainConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName(value = "domains")
        public Map<String, String> domains;
        @SerializedName(value = "livemaps")
        public Map<String, String> liveMaps;
    }

    public static class PollingConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName(value = "polling")
        public long polling;
        @SerializedName(value = "pullCount")
        public int pullCount;

        /**
         * A single shared mutable instance, returned by findChannel on every miss, so any change
         * to its fields is seen by all later lookups that miss.
         */
        public static PollingConfig DEFAULT = new PollingConfig();

        {
            // Unpatched, every PollingConfig and ChannelConfig starts with polling 50 and
            // pullCount 10, and Gson then overwrites whichever keys are present.
            Object[] args = {new Long(50L), new Integer(10)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10916294)) {
                PatchProxy.accessDispatch(args, this, redirect, 10916294);
            } else {
                polling = 50;
                pullCount = 10;
            }
        }

        public final int getClampedPullCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 7173227)) {
                return (Integer) PatchProxy.accessDispatch(args, this, redirect, 7173227);
            }
            // Keeps pullCount within 5 to 50: 3 becomes 5, 80 becomes 50, and 10 stays 10.
            return Math.max(Math.min(50, pullCount), 5);
        }
    }

    /**
     * Extends PollingConfig so that findChannel can return a matched entry directly as the polling
     * settings; an entry missing "polling" keeps the inherited 50.
     */
    public static final class ChannelConfig extends PollingConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName(value = "bizId")
        public String bizId;
        @SerializedName(value = "aggId")
        public String aggId;
    }
}
