/*
 * Records the start and end times that traceInvoke receives for each API call, grouped by scope
 * plus API name. A caller can then take out the synchronous calls that ended inside a time window,
 * getting counts and durations, and the taken ranges are removed. All collection depends on
 * shouldSkip, which needs a container stage provider to be set and a feature toggle to be on. A
 * delayed clearAll task is scheduled on create and restarted on each page create. onDestroy drops
 * the collections and, on the executor, reports any leftover pending traces in one batch before it
 * cancels cleanup.
 */
package com.meituan.msi.metrics;


import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.LifecycleObserver;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.metrics.ApiStageStatisticData.ApiStageStatisticItem;
import com.meituan.msi.metrics.ApiStageStatisticData.TimeRange;
import com.meituan.msi.provider.IContainerStageProvider;
import com.meituan.msi.util.ExecutorUtils;
import com.meituan.msi.util.FeatureToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步api执行时间统计的处理核心类
 */
public final class ApiMetrics extends TraceReporter implements LifecycleObserver {

    /**
     * Must be set through setContainerStageProvider before anything is collected, because
     * shouldSkip returns true while this is null.
     */
    public IContainerStageProvider containerStageProvider;
    /**
     * Holds items in arrival order, including flush marker items; onDestroy sets it to null, after
     * which traceInvoke does nothing and getApiStageStatisticData returns an empty result.
     */
    public ApiStageStatisticData apiStageData;
    /**
     * Maps scope concatenated with name to its item in apiStageData, so repeated calls to one API
     * add ranges to a single item; an entry is removed once its item's last range is consumed.
     */
    public HashMap<String, ApiStageStatisticItem> itemMap;
    /**
     * Handle of the scheduled clearAll task; scheduleCleanup creates a new one only while this is
     * null.
     */
    public ScheduledFuture cleanupFuture;

    static {
        PaladinReporter.reportId(-416913056990711843L);
    }

    public ApiMetrics() {
        apiStageData = new ApiStageStatisticData();
        itemMap = new HashMap<>();
        cleanupFuture = null;
    }

    /**
     * 设置清理数据的任务。
     */
    @Override
    public final void onCreate() {
        MsiLog.e("CMetrics msi onCreate scheduleCleanup");
        if (shouldSkip()) {
            return;
        }
        scheduleCleanup();
    }

    /**
     * 用于更新msi的api统计数据。
     */
    @Override
    public final void traceInvoke(MsiContext msiContext, JSONObject apiInfo, JSONObject traceData) {
        MsiLog.e("CMetrics msi process api Data");
        if (shouldSkip()) {
            return;
        }
        // Guards against calls after onDestroy has set both collections to null.
        if (itemMap != null && apiStageData != null) {
            // The mere presence of this key, whatever its value, appends a bare marker item that
            // is not put in itemMap; getApiStageStatisticData stops when it reaches this marker.
            if (traceData.has("isJSCAPIDataFlushed")) {
                ApiStageStatisticItem itemData = new ApiStageStatisticItem();
                itemData.isJSCAPIDataFlushed = true;
                apiStageData.apiDetails.add(itemData);
            } else {
                String scope = traceData.optString("scope");
                String name = traceData.optString("apiName");
                // The key has no separator, so scope "ab" with name "c" and scope "a" with name
                // "bc" share one item.
                String key = scope + name;
                ApiStageStatisticItem itemData = itemMap.get(key);
                if (itemData == null) {
                    itemData = new ApiStageStatisticItem();
                    itemData.scope = scope;
                    itemData.name = name;
                    // isSync is read only when the item is created; later traces for the same key
                    // keep this first value.
                    itemData.isSyncApi = traceData.optBoolean("isSync");
                    apiStageData.apiDetails.add(itemData);
                    itemMap.put(key, itemData);
                }
                TimeRange timeRange = new TimeRange();
                // optLong yields 0 when start or end is missing.
                timeRange.startTime = traceData.optLong("start");
                timeRange.endTime = traceData.optLong("end");
                itemData.apiTimestamps.add(timeRange);
            }
        }
    }

    /**
     * @return 合并timings后的details，缺少traceId或details时返回null
     */
    @Override
    public final String buildTrace(MsiContext msiContext, JSONObject apiInfo, JSONObject request) throws JSONException {
        // org.json opt returns null when traceId is absent.
        if (request.opt("traceId") == null) {
            // Returns null before pendingTraces is consulted, so a request without a trace id
            // leaves its pending entry in place.
            return null;
        }
        JSONObject details = apiInfo.optJSONObject("details");
        if (details == null) {
            return null;
        }

        // 将traceInfo中的timings合并到details
        MetricsTracer.TraceInfo traceInfo = pendingTraces.get(request.optString("traceId"));
        if (traceInfo != null && traceInfo.timings != null) {
            JSONObject timingsJSON = traceInfo.timings;
            Iterator<String> it = timingsJSON.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Timing keys overwrite any details entries that have the same name.
                details.put(key, timingsJSON.get(key));
            }
            // containerStage is copied onto the request only when matching trace info with timings
            // was found.
            request.put("containerStage", traceInfo.containerStage);
        }

        return calculateReportData(details).toString();
    }

    public final void cancelCleanup() {
        if (cleanupFuture != null && !cleanupFuture.isDone()) {
            // cancel(false) lets a clearAll that is already running finish instead of interrupting
            // it.
            cleanupFuture.cancel(false);
            cleanupFuture = null;
        }
    }

    @Override
    public final void onDestroy() {
        // The collections are dropped at once, so later traceInvoke and clearAll calls become
        // no-ops while reporting runs on the executor.
        apiStageData = null;
        itemMap = null;
        ExecutorUtils.execute(new Runnable() {
            @Override
            public final void run() {
                // 上报并清空剩余的trace数据，然后取消清理任务
                TraceReporter reporter = ApiMetrics.this;
                if (!reporter.pendingTraces.isEmpty()) {
                    ArrayList<Log> logs = new ArrayList<>();
                    for (String traceId : (Set<String>) reporter.pendingTraces.keySet()) {
                        // A null result means the entry is already gone, and it is skipped.
                        MetricsTracer.TraceInfo traceInfo = reporter.pendingTraces.remove(traceId);
                        if (traceInfo == null) {
                            continue;
                        }
                        try {
                            JSONObject reportData = reporter.calculateReportData(traceInfo.timings);
                            // A trace whose computed report data is empty produces no log.
                            if (reportData.length() > 0) {
                                logs.add(new Log.Builder(null).tag("msi.api.execute").optional(reporter.buildReportMap(traceInfo))
                                        .reportChannel("prism-report-knb").details(reportData.toString()).build());
                            }
                        } catch (Exception e) {
                            // A failure on one trace is logged, and the loop goes on with the
                            // rest.
                            MsiLog.d("onDestroy process traceData error for traceId: " + traceInfo.traceId
                                    + ", error: " + e.getMessage());
                        }
                    }
                    if (!logs.isEmpty()) {
                        try {
                            // All collected logs are sent in a single call.
                            BabelClient.reportLogs(logs);
                        } catch (Exception e) {
                            MsiLog.e(new StringBuilder("onDestroy report error: ").append(e.getMessage()).toString());
                        }
                    }
                    reporter.pendingTraces.clear();
                    reporter.containerTraceIds.clear();
                }
                // Runs even when there were no pending traces.
                cancelCleanup();
            }
        });
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onPageCreate(int instanceId, LifecycleData context) {
        // The base class handles the page before the skip check, so its work happens even when
        // collection is off.
        super.onPageCreate(instanceId, context);
        MsiLog.e("CMetrics msi onPageCreate scheduleCleanup");
        if (shouldSkip()) {
            return;
        }
        // Cancelling first restarts the delay, because scheduleCleanup does nothing while a future
        // is held.
        cancelCleanup();
        scheduleCleanup();
    }

    /**
     * 统计结束时间在[startTs, endTs]内的同步api调用，并移除已统计的时间戳
     */
    public synchronized final ApiStageStatisticData getApiStageStatisticData(long startTs, long endTs) {
        if (shouldSkip()) {
            return null;
        }
        MsiLog.e("CMetrics msi getApiStageStatisticData start");
        // After onDestroy this gives an empty, non-null result, unlike the null returned when
        // collection is skipped.
        if (apiStageData == null || apiStageData.apiDetails == null) {
            return new ApiStageStatisticData();
        }
        ApiStageStatisticData responseData = new ApiStageStatisticData();

        for (Iterator<ApiStageStatisticItem> iterator = apiStageData.apiDetails.iterator(); iterator.hasNext(); ) {
            ApiStageStatisticItem itemData = iterator.next();
            // At the first flush marker, sets the flag, removes that marker and stops, so items
            // after it wait for the next call.
            if (itemData.isJSCAPIDataFlushed && !responseData.isJSCAPIDataFlushed) {
                //遇到第一个isJSCAPIDataFlushed标记时结束遍历
                responseData.isJSCAPIDataFlushed = true;
                iterator.remove();
                break;
            }
            // Items that are not sync, or whose sync flag is unknown, are left untouched together
            // with their ranges.
            if (itemData.isSyncApi != null && itemData.isSyncApi) {
                List<TimeRange> toRemove = new ArrayList<>();
                ApiStageStatisticItem apiItem = null;
                for (TimeRange timeRange : itemData.apiTimestamps) {
                    // Selects by end time only, inclusive at both ends: for window [100, 200], a
                    // range 90–150 counts 60, while a range ending at 210 stays.
                    if (timeRange.endTime >= startTs && timeRange.endTime <= endTs) {
                        if (apiItem == null) {
                            apiItem = new ApiStageStatisticItem();
                            apiItem.scope = itemData.scope;
                            apiItem.name = itemData.name;
                            apiItem.isSyncApi = itemData.isSyncApi;
                            apiItem.totalCount = 0;
                            apiItem.totalDuration = 0L;
                        }
                        long duration = timeRange.endTime - timeRange.startTime;
                        // A range whose end is before its start is neither counted nor removed; if
                        // no range counted, the apiItem is dropped at the check below.
                        if (duration >= 0) {
                            responseData.totalCount++;
                            responseData.totalDuration += duration;
                            apiItem.totalCount++;
                            apiItem.totalDuration += duration;
                            toRemove.add(timeRange);
                        }
                    }
                }
                itemData.apiTimestamps.removeAll(toRemove);
                if (apiItem != null && apiItem.totalCount > 0) {
                    responseData.apiDetails.add(apiItem);
                }
                // Once all of an item's ranges are consumed, it leaves both the list and the
                // index, so a later trace for the same key starts a new item at the end of the
                // list.
                if (itemData.apiTimestamps.isEmpty()) {
                    iterator.remove();
                    itemMap.remove(itemData.scope + itemData.name);
                }
            }
        }
        MsiLog.e("CMetrics msi getApiStageStatisticData end");
        return responseData;
    }

    public synchronized final void clearAll() {
        if (shouldSkip()) {
            return;
        }
        MsiLog.e("CMetrics msi clearAllCMetricsData");
        // Runs under the same lock as getApiStageStatisticData, so a clear cannot interleave with
        // a window extraction.
        if (itemMap != null) {
            itemMap.clear();
        }
        if (apiStageData != null && apiStageData.apiDetails != null) {
            apiStageData.apiDetails.clear();
        }
    }

    public final void scheduleCleanup() {
        if (cleanupFuture == null) {
            cleanupFuture = ExecutorUtils.scheduleDelayed(new Runnable() {
                @Override
                public void run() {
                    MsiLog.e("CMetrics msi execute scheduleCleanup with clearAllCMetricsData");
                    // clearAll checks shouldSkip again, so the clear does not happen if collection
                    // has been turned off in the meantime.
                    clearAll();
                }
            });
        }
    }

    public final void setContainerStageProvider(final IContainerStageProvider containerStageProvider) {
        this.containerStageProvider = containerStageProvider;
    }

    public final boolean shouldSkip() {
        // Both conditions are needed for collection, and the toggle is read again on every call.
        return containerStageProvider == null || !FeatureToggle.isEnabled("1237400_90217584_FFPEnd");
    }
}
