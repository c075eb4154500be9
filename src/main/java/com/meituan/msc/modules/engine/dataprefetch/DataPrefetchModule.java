package com.meituan.msc.modules.engine.dataprefetch;

import org.json.JSONArray;

import java.util.Map;

/**
 * Data prefetch of a runtime: its config package and prefetch.json, prefetches per route, and
 * the prefetched data for the pages.
 */
public interface DataPrefetchModule {
    /** Fetches the config package that holds prefetch.json. */
    void loadPackage();

    /** Reads prefetch.json of the config package. */
    void loadConfig();

    void attachToPage(int routeId, int pageId);

    void startDataPrefetch(String targetPath, int routeId, long startTs, boolean isMergedStart);

    JSONArray getPrefetchData(String routeId, String[] sourceId);

    PrefetchTimings getPrefetchInfo(int routeId);

    Map<String, PrefetchTimings> getRequestInfos(int routeId);

    void onRouteDestroy(int routeId);
}
