/*
 * Listens to one prefetch entry: it stamps parse-end times into the shared PrefetchTimings, stores
 * the resolved URL on the PrefetchRequest and handles failure. On failure it marks the request
 * failed, pushes the result to the page if one is bound, and, as the last outstanding entry,
 * finishes the route's prefetch before reporting the error and cancelling the trace.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfMonitor;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PrefetchCallback implements PrefetchListener {
    public final DataPrefetchModuleImpl dataPrefetchModule;
    public final PrefetchTimings timings;
    public final MSCDataPrefetchRouteModule routeModule;
    public final PrefetchRequest request;
    /**
     * Shared by the callbacks of one route's prefetch; each failure decrements it once.
     */
    public final AtomicInteger pendingCount;
    public final String pagePath;
    /**
     * A raw entry whose key is cast to String for the error report.
     */
    public final Map.Entry entry;

    public PrefetchCallback(DataPrefetchModuleImpl dataPrefetchModule, String value, PrefetchTimings timings, MSCDataPrefetchRouteModule routeModule,
            PrefetchRequest request, AtomicInteger pendingCount, String pagePath, Map.Entry entry) {
        this.dataPrefetchModule = dataPrefetchModule;
        this.timings = timings;
        this.routeModule = routeModule;
        this.request = request;
        this.pendingCount = pendingCount;
        this.pagePath = pagePath;
        this.entry = entry;
    }

    @Override
    public final void markValueParsed() {
        timings.parseValueEndTime = System.currentTimeMillis();
    }

    @Override
    public final void markConfigParsed() {
        timings.parseConfigEndTime = System.currentTimeMillis();
    }

    @Override
    public final void setUrl(String url) {
        request.url = url;
    }

    public final void onFail(int errorCode, String errorMsg) {
        MSCLogger.log("MSCDynamicDataPrefetch", " fail: " + errorMsg);
        timings.requestEndTime = System.currentTimeMillis();
        request.status = "fail";
        request.success = false;
        request.errorMsg = errorMsg;
        int pageId = routeModule.pageId;
        // -1 means no page is bound yet, so no notification is sent; the request is still marked
        // failed for later reads.
        if (pageId != -1) {
            routeModule.notifyPrefetchResult(request, pageId);
        }
        // Only the decrement that reaches zero moves the route to FINISH.
        if (pendingCount.decrementAndGet() == 0) {
            routeModule.finishPrefetch(MSCDataPrefetchRouteModule.PrefetchRequestState.FINISH);
        }
        // 上报数据
        dataPrefetchModule.reportError(pagePath, request.url, (String) entry.getKey(), errorCode,
                errorMsg);
        PerfMonitor.instance.getTrace("dynamicPrefetch").cancel();
    }
}
