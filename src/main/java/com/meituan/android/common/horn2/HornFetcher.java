/*
 * Runs merged fetches of horn configs. fetchBatch sends requests that are cache-only, throttled or
 * not allowed to fetch now straight to the manager's cache path, and groups the rest by horn key
 * into PendingFetch lists. Those lists go either to dispatchCached when there is no network or to
 * requestBatch, which posts one merged request built by buildBatchCall, saves and applies each key
 * found in the reply, and serves from cache any key that failed or was left out. The static
 * netFailed flag records the outcome of the latest merged request for all instances.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.horn.HornLogger;
import com.meituan.android.common.horn.log.TraceLogBuilder;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.storage.ConfigStorage;
import com.meituan.android.common.horn2.storage.ConfigStorageImpl;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.RequestBodyFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于批量拉取合并的配置
 *
 */
public final class HornFetcher {

    /**
     * Static, so the limit of 3 error reports is shared by every HornFetcher.
     */
    public static final HornErrorReporter logger = new HornErrorReporter("HornFetcherBatch", 3);

    /**
     * Set true after a failed merged request and false after a successful one; volatile so other
     * threads see the latest outcome.
     */
    public static volatile boolean netFailed = false;

/** 存储管理器 */
    public ConfigStorage storage;
/** 缓存管理等 */
    public HornCore manager;
    public Context context;
    /**
     * Taken from enableHornV1; picks which horn service sends the merged request, and its inverse
     * is saved as config.legacy.
     */
    public boolean isMain;

    /**
     * 构造器（用于传入所需要的各类依赖）
     *
     * @param storage 存储管理器
     * @param manager      缓存管理等
     * @param context      安卓上下文
     */
    public HornFetcher(ConfigStorage storage, HornCore manager, Context context, boolean enableHornV1) {
        this.storage = storage;
        this.manager = manager;
        this.context = context;
        this.isMain = enableHornV1;
    }


    /**
     * 使用缓存获取（用于无网络、网络请求失败等情况）
     *
     * @param pending 待获取请求
     * @param api     出现的情景，例如“no_net”
     * @param async   分发标记
     */
    public final void dispatchCached(@NonNull Map<String, List<PendingFetch>> pending, String api, boolean async) {

        // Every pending fetch of every key gets the given interface name and is applied from
        // cache, with async passed through unchanged.
        for (String key : pending.keySet()) {
            List<PendingFetch> orgPendings = pending.get(key);
            for (PendingFetch pendingFetch : orgPendings) {
                FetchRequest request = pendingFetch.request;
                HornTask task = pendingFetch.task;
                task.setInterface(api);
                manager.applyFromCache(task, request, async);
            }
        }
    }


    /**
     * 抓取数据，包含走缓存兜底、合并请求等逻辑
     *
     * @param requests 需要抓取的请求
     * @param api      场景
     */
    public final void fetchBatch(@NonNull List<FetchRequest> requests, String api) {
        // When fetching is not allowed now, every request is served from cache as
        // "cache_low_priority" and nothing is grouped or sent.
        if (!HornUtils.canFetchNow(context)) {
            for (FetchRequest request : requests) {
                HornTask task = new HornTask(request.identity.key);
                task.setApi(api);
                task.setInterface("cache_low_priority");
                manager.applyFromCache(task, request, false);
            }
            return;
        }
        Map<String, List<PendingFetch>> pendingFetches = new HashMap<>();
        for (FetchRequest request : requests) {
            HornTask task = new HornTask(request.identity.key);
            task.setApi(api);

            if (request.isCacheOnly()) {
                task.setInterface("cache");
                manager.applyFromCache(task, request, false);
                continue;
            }
            // The stored config (version 0) is read before the throttle check and kept in the
            // PendingFetch, so buildBatchCall can send its eTag.
            HornConfig orgConfig = ((ConfigStorageImpl) storage).getConfig(request.identity.key, 0);
//            仍在缓存时长内，走缓存
            if (request.useDuration && manager.shouldThrottle(orgConfig, task)) {
                task.setInterface("cache_duration");
                manager.applyFromCache(task, request, false);
                continue;
            }
            // Several requests for the same key share one list; buildBatchCall takes the etag and
            // customQuery of the last one added.
            List<PendingFetch> fetches = pendingFetches.get(request.identity.key);
            if (fetches == null) {
                fetches = new ArrayList<>(1);
                pendingFetches.put(request.identity.key, fetches);
            }
            fetches.add(new PendingFetch(request, task, orgConfig));
        }
        // Nothing left to send when every request was served from cache above.
        if (pendingFetches.isEmpty()) {
            return;
        }

        // Any throwable from the network check or requestBatch is reported and logged as code 1.
        try {
            if (!HornUtils.isNetworkAvailable(context, api)) {
                dispatchCached(pendingFetches, "no_net", false);
            } else {
                requestBatch(pendingFetches, api);
            }
        } catch (Throwable e) {
            logger.reportError(e);

            TraceLogBuilder builder = new TraceLogBuilder(TraceLogNode.BATCH_FETCH_NET);
            builder.enableMerge();
            builder.setTypes(new ArrayList<>(pendingFetches.keySet()));
            builder.put("code", 1)
                    .put("info", e.toString());
            HornLogger.log(builder.toString());
        }
    }
/**
 * 实际发起合并请求，同时处理后续分发逻辑
 * @param pending 需要分发的参数
 * @param api 场景
 * @throws JSONException 不能解析json数据
 * @throws IOException the reply body cannot be read
 */

    @VisibleForTesting
    public final void requestBatch(@NonNull Map<String, List<PendingFetch>> pending, String api) throws JSONException, IOException {
        HornQueryBuilder builder = new HornQueryBuilder();

        Response<ResponseBody> response = null;
        try {
            response = buildBatchCall(pending, builder, api).execute();
            // Successful replies, 304 and codes of 500 or more are kept; any other code becomes
            // null. For example 404 becomes null and is logged as code 2, while 503 is kept and
            // logged as code 3 with httpCode 503.
            if (!response.isSuccessful() && response.code() != 304 && response.code() < 500) {
                response = null;
            }
        } catch (IOException e) {
            response = null;
            e.printStackTrace();

        }

        int code;
        String info;
        TraceLogBuilder logBuilder = new TraceLogBuilder(TraceLogNode.BATCH_FETCH_NET);
        logBuilder.enableMerge();
        logBuilder.setTypes(new ArrayList<>(pending.keySet()));
        // Codes: 0 success, 2 no usable reply (client or network error), 3 HTTP error; fetchBatch
        // uses 1 for a thrown exception.
        if (response == null) {
            code = 2;
            info = "response null, client net error";
            logBuilder.put("code", code).put("info", info);
        } else if (response.isSuccessful()) {
            code = 0;
            info = "";
            logBuilder.put("code", code);
        } else {
            code = 3;
            info = "httpCode: " + response.code();
            logBuilder.put("code", code).put("httpCode", response.code()).put("info", info);
        }
        HornLogger.log(logBuilder.toString());


        // On any failure the fetch state of each request is cleared so a later fetch can retry,
        // then every key is served from cache synchronously.
        if (code != 0) {
            netFailed = true;
            clearPendingState(pending);
            dispatchCached(pending, "net_exception", false);
            return;
        }
        netFailed = false;

//            解析
        Map<String, String> jsonMap = HornUtils.parseJsonMap(response.body().string());
//遍历相应的
        for (Map.Entry<String, String> entry : jsonMap.entrySet()) {
            Map<String, String> dataMap = HornUtils.parseJsonMap(entry.getValue());
            String hornKey = entry.getKey();
            List<PendingFetch> pendingList = pending.get(hornKey);
            // Keys in the reply that were not requested are skipped.
            if (pendingList == null) {
                continue;
            }
            String etag = dataMap.get("etag");
            String data = dataMap.get("data");


            // Each pending fetch of the key gets its own HornConfig, built with its own
            // customQuery and testMode, which is saved before the manager applies it.
            for (PendingFetch pendingFetch : pendingList) {
                HornTask task = pendingFetch.task;
                task.setETag(etag);
                task.setInterface("net_batch");

                HornConfig config = new HornConfig(hornKey, 0);
                config.setData(HornUtils.parseJsonMap(data));
                config.eTag = etag;
                config.query = builder.buildQueryDetail(pendingFetch.identity.customQuery, pendingFetch.testMode);
                config.legacy = !isMain;
                ((ConfigStorageImpl) storage).saveConfig(config);
//                覆盖更新
                manager.applyFromNet(config, task, pendingFetch.identity);
            }
            // Removing handled keys leaves only those the reply did not contain.
            pending.remove(hornKey);
        }

        // Keys missing from the reply are served from cache asynchronously as "net_batch_304".
        if (!pending.isEmpty()) {
//            有的值没拿到，回滚
            dispatchCached(pending, "net_batch_304", true);
        }


    }

    /**
     * 构建批量请求体
     *
     * @param mergeMap 拆分出key的待合并请求
     * @param builder  构造horn的请求能查询的工具
     * @param api      看哪个场景
     * @return 请求体
     */
    private Call<ResponseBody> buildBatchCall(Map<String, List<PendingFetch>> mergeMap, HornQueryBuilder builder, String api) throws JSONException {
//        计算拼接的
        JSONObject jsonBody = new JSONObject();
        // One body entry per key, built from the last pending fetch in its list.
        for (Map.Entry<String, List<PendingFetch>> entry : mergeMap.entrySet()) {
            List<PendingFetch> pendings = entry.getValue();
            PendingFetch latest = pendings.get(pendings.size() - 1);
            ConfigIdentity identity = latest.identity;
            JSONObject detailJson = new JSONObject();
            detailJson.put("etag", latest.config.eTag);

            StringBuilder builderClient = new StringBuilder();
            if (identity.customQuery != null) {
                builderClient.append(identity.customQuery);
            }

            if (builderClient.length() > 0) {
                builderClient.append('&');
            }
            // Test mode is chosen per key from whether the manager has a cache for it. It is
            // stored on every fetch of the key, and requestBatch reads it there.
            latest.testMode = manager.hasCache(entry.getKey());
            for (PendingFetch pendingFetch : pendings) {
                pendingFetch.testMode = latest.testMode;
            }
            // The query is customQuery, then "&" if it is non-empty, then os; e.g. customQuery
            // "a=1" with no cache for the key gives "a=1&os=android", and no customQuery with a
            // cache gives "os=android_test".
            detailJson.put("query", builderClient.append("os=").append(latest.testMode ? "android_test" : "android").toString());
            // Each key's detail is stored as a JSON string rather than a nested object.
            jsonBody.put(entry.getKey(), detailJson.toString());
        }
        RequestBody body = RequestBodyFactory.create(jsonBody.toString().getBytes(), "application/json");
        // The URL is "/hornNew?" followed by the query built for this api; isMain selects the
        // service that sends it.
        StringBuilder url = new StringBuilder("/hornNew?");
        url.append(builder.buildQuery(api));
        return manager.getHornService(isMain).mergeHorn(url.toString(), body);
    }

    /**
     * 网络请求失败时，清除状态，后续可以重试
     *
     * @param pending 待合并请求
     */
    private void clearPendingState(@NonNull Map<String, List<PendingFetch>> pending) {

        // Clears the manager's fetch state for every request in every key's list.
        for (String hornKey : pending.keySet()) {
            List<PendingFetch> fetches = pending.get(hornKey);
            for (PendingFetch pendingFetch : fetches) {
                manager.clearFetchState(pendingFetch.request);
            }
        }
    }

    /**
     * 用于做一些退避策略，比如sleep
     */
    @VisibleForTesting
    public static void sleepForRetry(int pos, int delta) {
        // Backoff delay: with delta 0 it grows linearly, 1000 + pos * 1000 ms (pos 2 gives 3000
        // ms); otherwise it steps 500, 5000, 50000 ms, and any other pos, including negative ones,
        // gives 60000 ms.
        long delay = 500;
        if (delta == 0) {
            delay = 1000 + pos * 1000;
        } else {
            switch (pos) {
                case 0:
                    delay = 500;//ms
                    break;
                case 1:
                    delay = 5000;
                    break;
                case 2:
                    delay = 50_000;
                    break;
                default:
                    delay = 60_000;
                    break;
            }
        }
        try {
            Thread.sleep(delay);
        } catch (InterruptedException interruptException) {
        }
    }


    /**
     * One grouped request: the request, its identity, its task, the stored config read before the
     * merge, and the testMode chosen in buildBatchCall and read back in requestBatch.
     */
    @VisibleForTesting
    public static final class PendingFetch {
/** 查询参数 */
        public FetchRequest request;
/** 包含查询参数的一个id */
        public ConfigIdentity identity;
        /** 任务 */
        public HornTask task;
        /** 老的horn配置 */
        public HornConfig config;
// 是否是测试版本
        public boolean testMode;
// 传入请求参数构造一个拉取任务
        @VisibleForTesting
        public PendingFetch(FetchRequest request, HornTask task, HornConfig config) {
            this.request = request;
            this.identity = request.identity;
            this.task = task;
            this.config = config;
        }
    }


}
