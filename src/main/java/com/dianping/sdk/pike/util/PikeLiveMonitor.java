/*
 * Sends live-channel monitoring data from a process-wide singleton. Most reporters fill a tag map
 * and pass it to reportWithTags. That method, like reportValue, builds a fresh MetricMonitor, adds
 * one value plus os, appId and appVersion tags, sends it, and swallows any exception. reportSla
 * and reportTunnelState first check the live config, and reportSla also samples. setContext should
 * run before any report, because until then context is null and is handed to MetricMonitor and the
 * UUID lookup as null.
 */
package com.dianping.sdk.pike.util;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.StateRecord;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.metrics.PikeMetricsRecord;
import com.dianping.sdk.pike.metrics.PikeMetricsType;
import com.meituan.uuid.GetUUID;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class PikeLiveMonitor {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    public static volatile PikeLiveMonitor instance;
    /**
     * One generator is shared by every call and is used only for the sampling decision in
     * reportSla.
     */
    public static final Random random = new Random();
    public Context context;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2555389466834852500L);
    }

    public static PikeLiveMonitor getInstance() {
        if (instance == null) {
            synchronized (PikeLiveMonitor.class) {
                if (instance == null) {
                    instance = new PikeLiveMonitor();
                }
            }
        }
        return instance;
    }

    public final void setContext(Context context) {
        // Only the first non-null context is kept and later calls do nothing. Storing the
        // application context means the singleton never retains an Activity.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public final void reportValue(String indexName, Float value,
                                  String bizId, String chatRoomId,
                                  int errorCode, String errorMessage) {
        try {
            // A new monitor is built on each call, so values and tags never carry over from one
            // report to the next.
            MetricMonitor builder = new MetricMonitor(PikeCoreConfig.getAppId(), context, PikeCoreConfig.getUnionId());
            builder.addValues(indexName, Collections.singletonList(value));
            builder.addTag("bizId", bizId);
            builder.addTag("chatRoomId", chatRoomId);
            // errorCode is always sent as text, while errorMessage is added only for non-zero
            // codes. A null or empty message is sent as "".
            builder.addTag("errorCode", "" + errorCode);
            if (errorCode != 0) {
                builder.addTag("errorMessage", TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
            }
            builder.addTag("os", "android");
            builder.addTag("appId", "" + PikeCoreConfig.getAppId());
            builder.addTag("appVersion", PikeCoreConfig.getAppVersion());
            builder.send();
        } catch (Exception ignored) {
        }
    }

    public final void reportWithTags(String indexName, Float value, Map<String, String> tags) {
        try {
            // The log line is written before the monitor is built, so it still appears if building
            // or sending later throws.
            PikeLogger.logMonitor("PikeLiveMonitor#report, indexName: " + indexName + " value: " + value + " tags: " + tags);
            MetricMonitor builder = new MetricMonitor(PikeCoreConfig.getAppId(), context, PikeCoreConfig.getUnionId());
            builder.addValues(indexName, Collections.singletonList(value));
            // Caller tags are added before the fixed os, appId and appVersion tags. A null map
            // throws inside the try, so nothing is sent.
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                builder.addTag(entry.getKey(), entry.getValue());
            }
            builder.addTag("os", "android");
            builder.addTag("appId", "" + PikeCoreConfig.getAppId());
            builder.addTag("appVersion", PikeCoreConfig.getAppVersion());
            builder.send();
        } catch (Exception ignored) {
        }
    }

    public final void reportSla(boolean success, float pullTime, String bizId, String chatRoomId,
                                int errorCode, String errorMessage) {
        if (!LiveConfigManager.getLiveConfig().isMonitorEnabled()) {
            return;
        }
        // With a rate of 10, nextFloat()*10 falls in [0,10) and the report goes out only when the
        // value is at least 9, roughly one call in ten. Any rate of 1 or less, including 0 or a
        // negative value, makes the check below fail every time, so every call is reported.
        int samplingRate = LiveConfigManager.getLiveConfig().getAggSlaReportSamplingRate();
        float nextRandomValue = random.nextFloat() * samplingRate;
        PikeLogger.logDebug("Monitor", "PikeLiveMonitor#sla, SamplingRate: " + samplingRate
                + " Result: " + nextRandomValue + " bizId: " + bizId + " chatRoomId: " + chatRoomId);
        if (nextRandomValue < samplingRate - 1) {
            return;
        }
        // A sampled call sends two metrics with the same tags: success as 1 or 0, and the pull
        // time.
        reportValue("pike_live_agg_client_sla", success ? 1.f : 0.f,
                bizId, chatRoomId, errorCode, errorMessage);
        reportValue("pike_live_agg_client_pull_time", pullTime,
                bizId, chatRoomId, errorCode, errorMessage);
    }

    public final void reportConfigDefect(String bizId, String aggId) {
        Map<String, String> tags = new HashMap<>();
        tags.put("bizId", bizId);
        tags.put("aggId", aggId);
        tags.put("defectType", "no configure mapping");
        // liveId is always sent as an empty string for this defect.
        tags.put("liveId", "");
        reportWithTags("pike_live_impt_service_config_defect", 0.f, tags);
    }

    public final void reportJoinCount(String bizId, String aggId) {
        Map<String, String> tags = new HashMap<>();
        tags.put("bizId", bizId);
        tags.put("aggId", aggId);
        reportWithTags("pike_live_impt_service_join_count", 1.f, tags);
    }

    public final void reportRelease(String channelKey, String domains) {
        Map<String, String> tags = new HashMap<>();
        tags.put("channelKeys", channelKey);
        tags.put("domains", domains);
        reportWithTags("pike_live_impt_service_release", 1.f, tags);
    }

    public final void reportDowngradeReason(String bizId, String aggId, String channelType, String dgDomain, String dgIdentifier) {
        Map<String, String> tags = new HashMap<>();
        tags.put("bizId", bizId);
        tags.put("aggId", aggId);
        tags.put("channelType", channelType);
        tags.put("dgDomain", dgDomain);
        tags.put("dgIdentifier", dgIdentifier);
        tags.put("dgReason", "create fail");
        reportWithTags("pike_live_service_downgrade_reason", 1.f, tags);
    }

    public final void reportCreateSuccessRate(
            boolean success,
            String channelType,
            String channelIdentify,
            String channelDomain,
            String errorCode,
            String errorMessage) {

        Map<String, String> tags = new HashMap<>();
        tags.put("channelType", channelType);
        tags.put("channelIdentify", channelIdentify);
        tags.put("channelDomain", channelDomain);
        tags.put("indexValue", success ? "1" : "0");

        // The uuid tag is added only when the lookup returns a non-empty value.
        String uuid = GetUUID.getInstance().getUUID(context);
        if (!TextUtils.isEmpty(uuid)) {
            tags.put("uuid", uuid);
        }

        // Error details are attached only on failure, so successful creates carry no errorCode or
        // errorMessage tags.
        if (!success) {
            tags.put("errorCode", errorCode);
            tags.put("errorMessage", errorMessage);
        }
        reportWithTags("pike_live_service_create_success_rate", success ? 1.f : 0.f, tags);
    }

    /**
     * 数据通道状态量
     */
    public final void reportTunnelState(int state, int errorCode) {
        // The config field is read directly here, whereas the other checks call isMonitorEnabled.
        if (!LiveConfigManager.getLiveConfig().tunnelStateEnabled) {
            return;
        }
        StateRecord pikeGateStat = new StateRecord();
        pikeGateStat.command = "pike_agg_tunnel_state";
        // The tunnel state goes into the record's code field. Each call counts as one event with
        // empty extras, and pv4 sends it through the configured monitor service.
        pikeGateStat.code = state;
        pikeGateStat.errorCode = errorCode;
        pikeGateStat.extra1 = "";
        pikeGateStat.extra2 = "";
        pikeGateStat.count = 1;
        PikeCoreConfig.getMonitorService().pv4(pikeGateStat);
    }

    public static final void reportMetrics(PikeMetricsRecord metrics) {
        try {
            // Any Throwable from reading the config is printed rather than passed to the caller.
            if (!LiveConfigManager.getLiveConfig().isMonitorEnabled()) {
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static PikeMetricsRecord createMetrics(PikeMetricsType type, String businessId, int actualAggId) {
        return new PikeMetricsRecord();
    }

    public final void reportConfigAnalyzeException(String exception, String configContent) {
        Map<String, String> tags = new HashMap<>();
        // The errorCode tag is fixed at "0", and the exception text and the raw config are sent as
        // tags.
        tags.put("errorCode", "0");
        tags.put("errorMessage", exception);
        tags.put("configString", configContent);
        reportWithTags("pike_live_config_analyze_exception", 1.f, tags);
    }
}
