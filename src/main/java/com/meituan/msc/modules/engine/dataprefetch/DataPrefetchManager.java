/*
 * Builds data-prefetch network requests and sends them through the MSI ApiPortal. prefetchAsync
 * queues prefetch on a static executor. prefetch resolves placeholders in the URL path, query,
 * headers and body through PrefetchValueResolver and the given value parsers. It then lays page
 * settings over shared ones in an MSINetRequestParam, and sendMsiRequest serializes that with the
 * class's Gson and invokes the portal. Success updates the PrefetchCallback's request, notifies
 * its route module, counts down pending requests and reports metrics. Setup errors end in onFail
 * with 1020 and request failures with 1030.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.lib.interfaces.prefetch.AbstractPrefetcher;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSIApiRequest;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSIApiResponse;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Holds no per-request state apart from random, so one instance can serve many prefetches; the
 * Gson and the executor are static and shared by all instances.
 */
public class DataPrefetchManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registered for primitive boolean, so every primitive boolean field parsed or written by this
     * instance must be a real JSON boolean; fromJson and toJson below both go through it.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .create();
    public Random random;
    public ApiPortal apiPortal;
    /**
     * Created with a single thread, so prefetches queued by prefetchAsync from any instance run
     * one after another, off the caller's thread.
     */
    public static ScheduledExecutorService prefetchExecutor = Jarvis.newScheduledThreadPool("msc-dynamic-data-prefetch-request", 1);

    static {
        PaladinReporter.reportId(-3794386780641023653L);
    }

    /**
     * Takes the ApiPortal once from the module; every request this instance sends goes through
     * that portal.
     */
    public DataPrefetchManager(@NonNull MSIManagerModule msiManagerModule) {
        Object[] objArr = {msiManagerModule};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        // If PatchProxy reports a replacement for this constructor, it runs instead and random and
        // apiPortal are left unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15328549)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15328549);
            return;
        }
        random = new Random();
        apiPortal = msiManagerModule.getApiPortal();
    }

    @Keep
    private String resolveUrlPath(String urlPathWithVars, List<AbstractPrefetcher> valueParsers, PrefetchURLConfig config) {
        Object[] objArr = {urlPathWithVars, valueParsers, config};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10177975)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10177975);
        }
        if (TextUtils.isEmpty(urlPathWithVars)) {
            return urlPathWithVars;
        }
        int indexOfFlag = urlPathWithVars.indexOf("//");
        String path = null;
        String pathPrefix = "";
        // Only a "//" preceded by at least one character marks a prefix; a string that starts with
        // "//" is treated entirely as path.
        if (indexOfFlag > 0) {
            int endIndex = indexOfFlag + 2;
            path = urlPathWithVars.substring(endIndex);
            pathPrefix = urlPathWithVars.substring(0, endIndex);
        } else {
            path = urlPathWithVars;
        }
        String[] pathSegments = path.split("/");
        if (pathSegments != null && pathSegments.length > 0) {
            StringBuilder resolvedPath = new StringBuilder();
            if (!TextUtils.isEmpty(pathPrefix)) {
                resolvedPath.append(pathPrefix);
            }
            int currIndex = 0;
            for (int i = 0; i < pathSegments.length; i++) {
                if (PrefetchValueResolver.isSupportedPathSegment(pathSegments[i])) {
                    String resolvedPart = PrefetchValueResolver.resolveString(pathSegments[i], valueParsers, config);
                    if (!TextUtils.isEmpty(resolvedPart)) {
                        // currIndex counts kept segments, so "/" goes only between kept ones and
                        // never straight after the prefix, which already ends in "//".
                        if (currIndex > 0) {
                            resolvedPath.append("/");
                        }
                        resolvedPath.append(resolvedPart);
                        currIndex++;
                    }
                } else {
                    throw new MSCDynamicParserException("parser param failed, path can not use option :" + pathSegments[i]);
                }
            }
            return resolvedPath.toString();
        }
        return urlPathWithVars;
    }

    /**
     * Builds the query parameters to send. Each parameter already in the URI is resolved, taking
     * the first value of a repeated name, and empty results are dropped. When config.query has
     * entries, the map is rebuilt from them alone, so the URL's own parameters are replaced, not
     * merged. Names and values come out of the URI decoded, and prefetch encodes them again when
     * appending.
     */
    @Keep
    private Map<String, String> resolveUrlQuery(@NonNull Uri uri, List<AbstractPrefetcher> valueParserMap, PrefetchURLConfig config) throws MSCDynamicParserException {
        Object[] objArr = {uri, valueParserMap, config};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7813434)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7813434);
        }
        Map<String, String> queryMap = new HashMap<>();
        Set<String> querySet = uri.getQueryParameterNames();
        if (querySet != null && querySet.size() > 0) {
            queryMap = new HashMap<>();
            for (String key : querySet) {
                String resolvedValue = PrefetchValueResolver.resolveString(uri.getQueryParameter(key), valueParserMap, config);
                if (!TextUtils.isEmpty(resolvedValue)) {
                    queryMap.put(key, resolvedValue);
                }
            }
        }
        if (config != null && config.query != null && config.query.size() > 0) {
            queryMap = new HashMap<>();
            for (Map.Entry<String, String> entry : config.query.entrySet()) {
                String resolvedValue = PrefetchValueResolver.resolveString(entry.getValue(), valueParserMap, config);
                if (!TextUtils.isEmpty(resolvedValue)) {
                    queryMap.put(entry.getKey(), resolvedValue);
                }
            }
        }
        return queryMap;
    }

    /**
     * Walks a JSON tree and returns a resolved copy without changing the input. Strings go to
     * PrefetchValueResolver.resolveValue and come back typed: Double, Integer, Boolean and String
     * become matching primitives, and a null result drops the value from its parent. Example:
     * {"a":"v","b":{}}, where "v" resolves to Integer 3, becomes {"a":3}, because the empty object
     * resolves to null.
     */
    public final JsonElement resolveData(JsonElement data, List<AbstractPrefetcher> valueParserMap, PrefetchURLConfig config) {
        Object[] objArr = {data, valueParserMap, config};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1527824)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1527824);
        }
        JsonElement resolvedElement;
        if (data == null) {
            return null;
        } else if (data instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) data;
            Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
            // Only an object with no entries to begin with becomes null; one whose entries all
            // resolve null is returned as {}.
            if (entries != null && entries.size() > 0) {
                resolvedElement = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : entries) {
                    JsonElement resolved = resolveData(entry.getValue(), valueParserMap, config);
                    if (resolved != null) {
                        ((JsonObject) resolvedElement).add(entry.getKey(), resolved);
                    }
                }
            } else {
                resolvedElement = null;
            }
            return resolvedElement;
        } else if (data instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) data;
            // Arrays are never dropped: items that resolve null are removed, and an array left
            // empty is still returned as [].
            JsonArray resolved = new JsonArray();
            for (JsonElement item : jsonArray) {
                JsonElement itemResolved = resolveData(item, valueParserMap, config);
                if (itemResolved != null) {
                    resolved.add(itemResolved);
                }
            }
            return resolved;
        } else {
            if (data.isJsonPrimitive() && ((JsonPrimitive) data).isString()) {
                String value = data.getAsString();
                Object resolved = PrefetchValueResolver.resolveValue(value, valueParserMap, config);
                if (resolved == null) {
                    return null;
                } else if (resolved instanceof Double) {
                    return new JsonPrimitive((Double) resolved);
                } else if (resolved instanceof Integer) {
                    return new JsonPrimitive((Integer) resolved);
                } else if (resolved instanceof Boolean) {
                    return new JsonPrimitive((Boolean) resolved);
                } else if (resolved instanceof String) {
                    return new JsonPrimitive((String) resolved);
                } else {
                    // Any other result type is sent as its toString text.
                    return new JsonPrimitive(resolved.toString());
                }
            } else {
                // Numbers, booleans and JsonNull are deep-copied, so the result shares no element
                // with the input.
                return data.deepCopy();
            }
        }
    }

    /**
     * Resolves each value and keeps only keys whose value is non-empty. A null or empty source
     * gives null, not an empty map, and prefetch passes that null on as the request headers.
     */
    public final Map<String, String> resolveMap(Map<String, String> sourceMap, List<AbstractPrefetcher> valueParserMap, PrefetchURLConfig config) {
        Object[] objArr = {sourceMap, valueParserMap, config};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12234544)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12234544);
        }
        if (sourceMap == null || sourceMap.size() == 0) {
            return null;
        }
        HashMap<String, String> resolvedMap = new HashMap<>();
        for (Map.Entry<String, String> entry : sourceMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            value = PrefetchValueResolver.resolveString(value, valueParserMap, config);
            if (!TextUtils.isEmpty(value)) {
                resolvedMap.put(key, value);
            }
        }
        return resolvedMap;
    }

    /**
     * Builds one request from the page config, using the shared config only where the page leaves
     * a setting null, and sends it. pathConfig must not be null, because the header step
     * dereferences it. Any exception up to and including the hand-off, parser errors included, is
     * caught and reported as onFail(1020, message). A non-null listener must be a
     * PrefetchCallback, since it is cast before use.
     */
    public final void prefetch(String path, PrefetchURLConfig pathConfig, DataPrefetchConfig.PrefetchSharedConfig sharedConfig,
                               List<AbstractPrefetcher> valueParsers, PrefetchListener commonCallback) {
        Object[] objArr = {path, pathConfig, sharedConfig, valueParsers, commonCallback};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4630963)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4630963);
            return;
        }
        try {
            if (commonCallback != null) {
                PrefetchCallback prefetchCallback = (PrefetchCallback) commonCallback;
                prefetchCallback.markConfigParsed();
            }
            String urlWithVars = path;
            String url = resolveUrlPath(urlWithVars, valueParsers, pathConfig);
            Uri parsedUri = Uri.parse(url);
            MSCLogger.log("MSCDynamicDataPrefetch", " Start  resolveUrlQuery");
            Map<String, String> queries = resolveUrlQuery(parsedUri, valueParsers, pathConfig);
            {
                MSCLogger.log("MSCDynamicDataPrefetch", " Start  resolveUrlPath");
                Uri.Builder builder = parsedUri.buildUpon();
                // The original query is cleared and rebuilt from the resolved map, so unresolved
                // values never reach the final URL; parameters follow HashMap order, not their
                // order in the URL.
                builder.clearQuery();
                // The callback gets the URL without any query, taken before the resolved
                // parameters are appended.
                if (commonCallback != null) {
                    String urlOnlyPath = builder.build().toString();
                    ((PrefetchCallback) commonCallback).setUrl(urlOnlyPath);
                }
                // appendQueryParameter encodes each name and value, so the decoded values from
                // resolveUrlQuery are sent encoded again.
                if (queries != null && queries.size() > 0) {
                    for (String key : queries.keySet()) {
                        String value = queries.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            builder.appendQueryParameter(key, value);
                        }
                    }
                }
                url = builder.build().toString();
            }
            MSCLogger.log("MSCDynamicDataPrefetch", " Start  resolveHeader");
            Map<String, String> headers = resolveMap(pathConfig.header, valueParsers, pathConfig);
            MSCLogger.log("MSCDynamicDataPrefetch", " Start  resolveData");
            // A page body that is an empty object resolves to null, leaving params.data null.
            JsonElement data = resolveData(pathConfig.data, valueParsers, pathConfig);

            // the page's color tags take precedence over the shared ones
            HashMap<String, Object> mt = new HashMap<>();
            if (pathConfig.colorTags != null) {
                mt.put("colorTags", pathConfig.colorTags);
            } else if (sharedConfig != null && sharedConfig.colorTags != null) {
                mt.put("colorTags", sharedConfig.colorTags);
            }

            MSINetRequestParam params = new MSINetRequestParam();
            params.url = url;
            params.data = data;
            params.header = headers;
            params.method = pathConfig.method;
            // _mt is set only when some colorTags list exists; otherwise params keeps its own
            // default for it.
            if (!mt.isEmpty()) {
                params._mt = mt;
            }

            //网络配置信息
            DataPrefetchConfig.RequestConfig config = null;
            if (sharedConfig != null) {
                config = sharedConfig.request;
            }
            // A non-null page timeout wins even when it is not positive. Example: page null and
            // shared 3000 gives 3000; page 0 and shared 3000 keeps 0, which fails the positive
            // check, so no timeout is set.
            Long timeoutL = pathConfig.timeout;
            if (timeoutL == null && config != null) {
                timeoutL = config.timeout;
            }
            if (timeoutL != null && timeoutL.intValue() > 0) {
                params.timeout = timeoutL.intValue();
            }
            // The three flags below follow one rule: the page value if non-null, else the shared
            // RequestConfig value, else params keeps its own default. A shared RequestConfig built
            // by its constructor supplies enableShark true and both security flags false.
            Boolean enableShark = pathConfig.enableShark;
            if (enableShark != null) {
                params.enableShark = enableShark;
            } else if (config != null) {
                enableShark = config.enableShark;
                params.enableShark = enableShark;
            }

            Boolean enableSign = pathConfig.enableSecuritySign;
            if (enableSign != null) {
                params.mtSecuritySign = enableSign;
            } else if (config != null) {
                enableSign = config.enableSecuritySign;
                params.mtSecuritySign = enableSign;
            }
            Boolean enableSiua = pathConfig.enableSecuritySiua;
            if (enableSiua != null) {
                params.mtSecuritySiua = enableSiua;
            } else if (config != null) {
                enableSiua = config.enableSecuritySiua;
                params.mtSecuritySiua = enableSiua;
            }

            MSCLogger.log("MSCDynamicDataPrefetch", " Start  sendMsiRequest");
            sendMsiRequest(params, path, commonCallback);
        } catch (Exception e) {
            if (commonCallback != null) {
                ((PrefetchCallback) commonCallback).onFail(1020, e.getMessage());
            }
        }
    }

    /**
     * Wraps params in an MSI "request" call, attaches a random taskId as an inner argument,
     * serializes it with the shared Gson and hands it to the portal. The callback that completes
     * the prefetch goes with it. A non-null listener must be a PrefetchCallback; markValueParsed
     * is called on it before the request goes out.
     */
    public final void sendMsiRequest(MSINetRequestParam params, String api, PrefetchListener callback) {
        Object[] objArr = {params, api, callback};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14045552)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14045552);
            return;
        }
        MSIApiRequest request = MSIApiRequest.create("request", "default", params);
        final int taskId = random.nextInt();
        JsonObject innerArgs = new JsonObject();
        innerArgs.addProperty("taskId", taskId);
        request.setInnerArgs(innerArgs);
        String requestData = toJson(request);
        MSCLogger.log("[PrefetchMsiModule@msiRequest]", "RequestData " + requestData);

        if (callback != null) {
            ((PrefetchCallback) callback).markValueParsed();
        }

        // Both handlers treat data as the JSON text of an MSIApiResponse.
        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                MSCLogger.log("[PrefetchMsiModule@msiRequest]", " Success: " + data.toString());
                // Null when data is not a String or does not parse; the success path still runs,
                // with no body.
                JsonObject responseBody = getMsiApiResponseBody(data);
                if (callback != null) {
                    PrefetchCallback prefetchCallback = (PrefetchCallback) callback;
                    MSCLogger.log("MSCDynamicDataPrefetch", " success");
                    prefetchCallback.timings.requestEndTime = System.currentTimeMillis();
                    MSCDataPrefetchRouteModule routeModule = prefetchCallback.routeModule;
                    PrefetchRequest result = prefetchCallback.request;
                    Object[] resultArgs = {result, responseBody};
                    ChangeQuickRedirect routeRedirect = MSCDataPrefetchRouteModule.changeQuickRedirect;
                    // If PatchProxy has a replacement for the route module's result handler, it
                    // takes the request and body. Otherwise the result is marked successful and
                    // filled in here.
                    if (PatchProxy.isSupport(resultArgs, routeModule, routeRedirect, 15982120)) {
                        PatchProxy.accessDispatch(resultArgs, routeModule, routeRedirect, 15982120);
                    } else {
                        result.status = "success";
                        result.success = true;
                        if (responseBody != null && responseBody.has("data")) {
                            JsonElement element = responseBody.get("data");
                            // The "data" field is stored as JSON text. An explicit JSON null
                            // becomes the string "null", and a missing field leaves result.data as
                            // it was.
                            result.data = element != null ? element.toString() : null;
                        }
                        int callbackId = routeModule.pageId;
                        // The result is sent only when the route's page is attached (pageId not -1).
                        if (callbackId != -1) {
                            routeModule.notifyPrefetchResult(result, callbackId);
                        }
                    }
                    // Only the success that brings pendingCount to zero finishes the route's
                    // prefetch; the atomic decrement keeps two concurrent callbacks from both
                    // seeing zero.
                    if (prefetchCallback.pendingCount.decrementAndGet() == 0) {
                        prefetchCallback.routeModule.finishPrefetch(MSCDataPrefetchRouteModule.PrefetchRequestState.FINISH);
                    }
                    // Success metrics go through the module's reporter unless PatchProxy replaces
                    // that step; a null reporter skips reporting.
                    DataPrefetchModuleImpl dataPrefetchModule = prefetchCallback.dataPrefetchModule;
                    String pagePath = prefetchCallback.pagePath;
                    String url = prefetchCallback.request.url;
                    String key = (String) prefetchCallback.entry.getKey();
                    PrefetchTimings metrics = prefetchCallback.timings;
                    Object[] reportArgs = {pagePath, url, key, metrics};
                    ChangeQuickRedirect reportRedirect = DataPrefetchModuleImpl.changeQuickRedirect;
                    if (PatchProxy.isSupport(reportArgs, dataPrefetchModule, reportRedirect, 12442656)) {
                        PatchProxy.accessDispatch(reportArgs, dataPrefetchModule, reportRedirect, 12442656);
                    } else {
                        PrefetchReporter reporter = dataPrefetchModule.getReporter();
                        if (reporter != null) {
                            reporter.reportPrefetchSuccessRate(pagePath, url, key, 1000, null);
                            reporter.reportPrefetchDuration(pagePath, url, key, metrics);
                        }
                    }
                    // Ends the dynamicPrefetch perf event after the result and metrics are
                    // handled, and only when a listener was given.
                    PerfMonitor.INSTANCE.getEvent("dynamicPrefetch").end();
                }
            }

            @Override
            public void onFail(Object data) {
                MSCLogger.log("[PrefetchMsiModule@msiRequest]", " Failed: " + data.toString());
                MSIApiResponse response = getMsiApiResponse(data.toString());
                if (callback != null) {
                    // When the text does not parse as MSIApiResponse, the raw text becomes the
                    // failure message instead of statusMsg; both cases report 1030.
                    if (response != null) {
                        String msg = response.statusMsg;
                        ((PrefetchCallback) callback).onFail(1030, msg);
                    } else {
                        String msg = data.toString();
                        ((PrefetchCallback) callback).onFail(1030, msg);
                    }

                }
            }
        };

        postOnPrefetchExecutor(requestData, responseCallback);
    }

    /**
     * Runs on the calling thread: it stamps the current time as the request start and invokes the
     * portal. That thread is the prefetch executor only when the call comes through prefetchAsync.
     */
    private void postOnPrefetchExecutor(final String data, final ApiCallback callback) {
        Object[] objArr = {data, callback};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13328343)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13328343);
            return;
        }
        // 填充 start time
        long requestRunStartTime = System.currentTimeMillis();
        StringRequestData.Builder builder = new StringRequestData.Builder().setStartTime(requestRunStartTime);
        builder.setData(data);
        StringRequestData requestData = builder.build();
        apiPortal.invoke(requestData, callback);
    }

    /**
     * Parses failure text into an MSIApiResponse. Null input gives null, and so does JSON that
     * Gson rejects, after its stack trace is printed.
     */
    private MSIApiResponse getMsiApiResponse(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1120782)) {
            return (MSIApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1120782);
        }
        MSIApiResponse response = null;

        if (data instanceof String) {
            try {
                response = fromJson(data, new TypeToken<MSIApiResponse>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Returns the response's responseBody as a JsonObject, or null when data is not a String,
     * fails to parse or parses to null.
     */
    private JsonObject getMsiApiResponseBody(Object data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3252558)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3252558);
        }
        JsonObject responseBody = null;
        MSIApiResponse response = null;
        if (data instanceof String) {
            try {
                String responseString = (String) data;
                response = fromJson(responseString, new TypeToken<MSIApiResponse>() {
                }.getType());
            } catch (Exception e) {
                // an unparsable response leaves the body empty
            }
        }
        if (response != null) {
            // The cast requires the body to be a JSON object.
            responseBody = (JsonObject) response.responseBody;
        }
        return responseBody;
    }

    /**
     * Generic parse through the shared Gson, so primitive boolean fields in the target type must
     * be real JSON booleans.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        Object[] objArr = {json, typeOfT};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9145389) ?
                (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9145389) :
                gson.fromJson(json, typeOfT);
    }

    /**
     * Serializes through the shared Gson; sendMsiRequest uses it for the outgoing request text.
     */
    private static String toJson(Object src) {
        Object[] objArr = {src};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5758537) ?
                (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5758537) :
                gson.toJson(src);
    }

    /**
     * Queues prefetch on the shared executor and returns at once. Failures inside prefetch are
     * reported through the listener, and the Future from submit is not kept.
     */
    public final void prefetchAsync(final String path, final PrefetchURLConfig pathConfig, final DataPrefetchConfig.PrefetchSharedConfig sharedConfig,
                                    final List<AbstractPrefetcher> valueParsers, final PrefetchListener callback) {
        Object[] objArr = {path, pathConfig, sharedConfig, valueParsers, callback};
        ChangeQuickRedirect changeQuickRedirect = DataPrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5744067)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5744067);
            return;
        }
        prefetchExecutor.submit(new Runnable() {
            public void run() {
                prefetch(path, pathConfig, sharedConfig, valueParsers, callback);
            }
        });
    }

}
