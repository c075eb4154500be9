/*
 * Network callback for a prefetch request that ends the "request_prefetch_network" perf span on
 * either outcome and then settles the shared future. On success the future gets the raw response,
 * and on failure it gets the throwable, so anything waiting on that future resumes.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import com.meituan.msc.common.report.MetricsReporter;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.util.perf.PerfMonitor;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

// Completes the prefetch future with the network response or its failure
public final class RequestPrefetchCallback implements Callback<ResponseBody> {
    public final CompletableFuture future;
    public final MetricsReporter reporter;
    public final PrefetchConfig config;

    public RequestPrefetchCallback(CompletableFuture future,
                                   MetricsReporter reporter,
                                   PrefetchConfig config) {
        this.future = future;
        this.reporter = reporter;
        this.config = config;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        PerfMonitor.INSTANCE.end("request_prefetch_network");
        // The duration metric is reported only on a response, tagged with the config's page path
        // and URL; failures send no metric.
        reporter.metric("msc.duration.request.prefetch.request")
                .tag("pagePath", config.pagePath)
                .tag("url", config.url)
                .build()
                .report();
        // Completes with the whole Response object rather than its body, and does so whatever the
        // HTTP status code is.
        future.complete(response);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        PerfMonitor.INSTANCE.end("request_prefetch_network");
        future.completeExceptionally(t);
    }
}
