/*
 * Sends location and reverse-geo requests synchronously through the StarShip service. Both paths
 * turn the JSON into request bytes with LocationUtils.toRequestBytes, attach headers from
 * buildRequestHeaders and query parameters from buildRequestParams, and record elapsed time in
 * TimeStatistics under their own keys. Locate requests go to LocatorConfig's URL and are retried
 * on exceptions. Reverse-geo requests go once to RegionProvider's regeo address. Both calls block,
 * hence the worker-thread annotation.
 */
package com.meituan.android.common.locate.remote;

import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.locate.locator.LocatorConfig;
import com.meituan.android.common.locate.provider.DeviceInfo;
import com.meituan.android.common.locate.provider.RegionProvider;
import com.meituan.android.common.locate.provider.TimeStatistics;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.repo.request.RequestAgentFactory;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.starship.StarShipCarrier;
import com.sankuai.meituan.mapfoundation.starship.StarShipService;
import com.sankuai.meituan.mapfoundation.starship.StarShipService.StarShipResponse;
import com.sankuai.meituan.mapfoundation.starship.body.RequestBodyBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GearsDataFetcher {

    /**
     * 同步发起定位请求，失败时按配置的次数重试，需在Worker线程调用
     */
    @WorkerThread
    public static StarShipResponse<String> requestLocation(JSONObject holderObj, String traceId)
            throws Exception {
        SharedPreferences prefs = LocatePreferences.getSharedPreferences();
        // One service instance is reused for every attempt.
        StarShipService service = StarShipCarrier.getService();
        String locHolderString = holderObj.toString();
        LogUtils.log("GearsDataFetcher foundation V3 holder string: " + locHolderString);
        byte[] body = LocationUtils.toRequestBytes(locHolderString);
        long start = System.currentTimeMillis();

        StarShipResponse<String> locCallResponse = null;
        // Attempts total maxRetry + 1: with the default 3, k runs 0, 1, 2, 3, so there are at most
        // four posts. A stored negative value skips the loop, and the method then returns null.
        int maxRetry = 3;
        if (prefs != null) {
            maxRetry = prefs.getInt("data_req_retry_time", 3);
        }
        int k = 0;
        while (k <= maxRetry) {
            LogUtils.log("GearsDataFetcher retryNum:" + k + " maxRetry:" + maxRetry);
            try {
                // Headers are rebuilt on each pass so the agent header carries the current attempt
                // index k.
                locCallResponse = service.post(LocatorConfig.getRequestUrl(),
                        buildRequestHeaders(k, traceId), buildRequestParams(),
                        RequestBodyBuilder.build("application/plain", body));
                break;
            } catch (Exception e) {
                k++;
                LogUtils.log("GearsDataFetcher requestLocWithFoundationReq exception:" + e.toString());
                // Once the last attempt fails, the latest exception is rethrown and the timing
                // record below is skipped.
                if (k > maxRetry) {
                    throw e;
                }
            }
        }
        // Elapsed time spans every attempt, failed ones included.
        long end = System.currentTimeMillis();
        LogUtils.log("GearsDataFetcher requestLocWithFoundationReq cost:" + (end - start));
        TimeStatistics.getInstance().record("type_network_time", end - start);
        return locCallResponse;
    }

    /**
     * Sends one reverse-geo request (the location and fingerprint JSON) to the region's regeo
     * address, with the same headers and parameters as a locate request; no retry.
     */
    @WorkerThread
    public static StarShipResponse<String> postRegeo(JSONObject params, String requestId) throws Exception {
        StarShipService service = StarShipCarrier.getService();
        byte[] body = LocationUtils.toRequestBytes(params.toString());
        long start = System.currentTimeMillis();
        StarShipResponse<String> response = service.post(RegionProvider.getInstance().getRegeoUrl(),
                buildRequestHeaders(0, requestId), buildRequestParams(), RequestBodyBuilder.build("application/plain", body));
        // Time is recorded only when post returns; an exception propagates without a record.
        TimeStatistics.getInstance().record("type_regeo_time", System.currentTimeMillis() - start);
        return response;
    }

    /**
     * The request id is placed as given, and HashMap accepts null, so a null id does not fail
     * here. The encrypt and gzip headers only describe the body; no encoding happens in this
     * method.
     */
    public static Map<String, Object> buildRequestHeaders(int retry, String requestId) {
        Map<String, Object> headers = new HashMap<>();

        headers.put("X-Request-Encrypt", "1");
        headers.put("Content-Encoding", "gzip");
        // source
        headers.put("X-Request-Source", DeviceInfo.getAppKey());
        // medium
        headers.put("X-Request-Medium", DeviceInfo.getUuid());
        // pivot
        headers.put("X-Request-Pivot", DeviceInfo.getUserId());
        // request-id
        headers.put("X-Request-ID", requestId);
        // agent
        headers.put("X-Request-Agent", RequestAgentFactory.create(retry).toString());
        headers.put("Content-Type", "application/json");
        headers.put("X-Request-Type", "0");
        headers.put("X-Request-Platform", "1");
        headers.put("X-Request-Version", "87");

        return headers;
    }

    public static Map<String, Object> buildRequestParams() {
        Map<String, Object> params = new HashMap<>();

        // userid and uuid are sent only when non-empty, while region and cityId are always sent,
        // possibly as empty strings, and appId is always empty.
        String userid = DeviceInfo.getShortUserId();
        if (!TextUtils.isEmpty(userid)) {
            params.put("userid", userid);
        }
        String uuid = DeviceInfo.getDeviceUuid();
        if (!TextUtils.isEmpty(uuid)) {
            params.put("uuid", uuid);
        }

        params.put("region", RegionProvider.getInstance().getRegion());
        params.put("cityId", RegionProvider.getInstance().getCityId());

        params.put("appId", "");

        return params;
    }
}
