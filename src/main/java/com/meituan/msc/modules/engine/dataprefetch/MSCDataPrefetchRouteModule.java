/*
 * Tracks one route's prefetch from the module's start through its requests, and serves results and
 * timings to the synchronous lookups in DataPrefetchModuleImpl. The schedule thread adds requests
 * and timings and moves the state forward, while attachPage and the getters may run on other
 * threads. Requests sit in a copy-on-write list, timings sit behind this object's lock, and state
 * and pageId are volatile so a write is seen by later readers.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The prefetch of one route: its state, its requests with their results and timings, and the page
 * the route opened once it is attached (results that arrive then are sent to that page).
 */
public class MSCDataPrefetchRouteModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Runtime event with a prefetch result for an attached page: {pageId, routeId, result}. */
    public static final String EVENT_PREFETCH_RESULT = "onDataPrefetchResult";

    public enum PrefetchRequestState {
        INIT, FETCH_CONFIG_PACKAGE, LOAD_PREFETCH_CONFIG, SEND_REQUESTS, WAIT_REQUEST_RES, FINISH, PAGE_DESTROY
    }

    private final int routeId;
    public final String targetPath;
    private final MSCRuntime runtime;
    public final PrefetchTimings timings;
    /**
     * -1 means no page is attached yet. isPageExist in DataPrefetchModuleImpl compares other pages
     * against this field to find duplicate pages.
     */
    public volatile int pageId = -1;
    public volatile PrefetchRequestState state = PrefetchRequestState.INIT;
    /**
     * Copy-on-write lets attachPage and the lookups iterate while requests are still being added,
     * and each loop walks a snapshot taken when it starts.
     */
    private final List<PrefetchRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Insertion order matches request start order. The map itself is not thread-safe, so every
     * access goes through the synchronized methods. A second timing with the same name replaces
     * the first and keeps its position.
     */
    private final Map<String, PrefetchTimings> requestTimings = new LinkedHashMap<>();

    public MSCDataPrefetchRouteModule(int routeId, String targetPath, MSCRuntime runtime, long startTs) {
        this.routeId = routeId;
        this.targetPath = targetPath;
        this.runtime = runtime;
        this.timings = new PrefetchTimings(startTs);
    }

    public int getRouteId() {
        return routeId;
    }

    public PrefetchTimings getTimings() {
        return timings;
    }

    /**
     * Synchronized so the check and the write happen together when setState calls race.
     */
    public synchronized void setState(PrefetchRequestState state) {
        // a destroyed route stays destroyed
        if (this.state != PrefetchRequestState.PAGE_DESTROY) {
            this.state = state;
        }
    }

    /** All requests are answered. */
    public void finishPrefetch(PrefetchRequestState state) {
        setState(state);
        MSCLogger.info("MSCDynamicDataPrefetch", "finishPrefetch", routeId, state);
    }

    public void attachPage(int pageId) {
        // Only requests already finished at this point are pushed from here, each with the pageId
        // just stored.
        this.pageId = pageId;
        for (PrefetchRequest request : requests) {
            if (request.isFinished()) {
                notifyPrefetchResult(request, pageId);
            }
        }
    }

    public void addRequest(PrefetchRequest request) {
        requests.add(request);
    }

    public synchronized void addTimings(PrefetchTimings requestTiming) {
        requestTimings.put(requestTiming.name, requestTiming);
    }

    public synchronized Map<String, PrefetchTimings> getRequestInfos() {
        // Returns a copy, so callers can iterate it without holding this lock and their changes do
        // not reach the module.
        return new LinkedHashMap<>(requestTimings);
    }

    /** Sends a finished request's result to the page. */
    public void notifyPrefetchResult(PrefetchRequest request, int pageId) {
        try {
            JSONObject event = new JSONObject();
            event.put("pageId", pageId);
            event.put("routeId", routeId);
            event.put("result", toJson(request));
            runtime.getEventDispatcher().dispatch(EVENT_PREFETCH_RESULT, event);
        } catch (JSONException e) {
            MSCLogger.error("MSCDynamicDataPrefetch", e, "notifyPrefetchResult");
        }
    }

    /** The result of the request named sourceId (its prefetch.json key); null when there is none. */
    public JSONObject getPrefetchData(String sourceId) {
        for (PrefetchRequest request : requests) {
            // The first request whose name matches wins. A null sourceId never matches.
            if (request.pagePath != null && request.pagePath.equals(sourceId)) {
                try {
                    return toJson(request);
                } catch (JSONException e) {
                    // A serialization error gives null, and getPrefetchData in
                    // DataPrefetchModuleImpl skips null results.
                    return null;
                }
            }
        }
        return null;
    }

    public JSONArray getAllPrefetchData() {
        JSONArray array = new JSONArray();
        for (PrefetchRequest request : requests) {
            try {
                array.put(toJson(request));
            } catch (JSONException e) {
                // A request that fails to serialize is logged and left out, so the array can be
                // shorter than the request list.
                MSCLogger.error("MSCDynamicDataPrefetch", e, "getAllPrefetchData");
            }
        }
        return array;
    }

    private static JSONObject toJson(PrefetchRequest request) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sourceId", request.pagePath);
        json.put("url", request.url);
        json.put("status", request.status);
        // Data and errMsg are added only when non-null, so a reader should test for the key rather
        // than for a JSON null.
        if (request.data != null) {
            json.put("data", request.data);
        }
        if (request.errorMsg != null) {
            json.put("errMsg", request.errorMsg);
        }
        return json;
    }
}
