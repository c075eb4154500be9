/*
 * Sends the dynamic prefetch metrics: a duration broken into phases, a per-request success rate
 * tagged with the error, and a config-parse success rate. create builds a reporter whose context
 * is taken from a runtime.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MetricsReporter;
import com.meituan.msc.modules.reporter.ReporterContext;

public final class PrefetchReporter extends MetricsReporter {
    public PrefetchReporter(ReporterContext config) {
        super(config);
    }

    public void reportPrefetchDuration(String path, String url, String urlConfig, final PrefetchTimings timings) {
        // Without timings there is nothing to measure, so no metric is sent.
        if (timings == null) {
            return;
        }
        final long requestEndTime = timings.requestEndTime;
        final long prefetchStartTime = timings.prefetchStartTime;
        final long costTime, routeToPrefetchTime, fetchConfigTime, parseConfigTime, parseValueTime, requestTime;
        // Each phase is the difference of consecutive timestamps. With route 1000, prefetch start
        // 1050, config fetched 1050 to 1100, config parsed 1120, value parsed 1130 and request end
        // 1300, cost is 250 and the phases are 50 (route to prefetch), 50, 20, 10 and 170; the
        // last four add up to cost when config fetching starts at prefetch start.
        costTime = requestEndTime - prefetchStartTime;
        routeToPrefetchTime = prefetchStartTime - timings.routeStartTime;
        fetchConfigTime = timings.fetchConfigEndTime - timings.fetchConfigStartTime;
        parseConfigTime = timings.parseConfigEndTime - timings.fetchConfigEndTime;
        parseValueTime = timings.parseValueEndTime - timings.parseConfigEndTime;
        requestTime = timings.requestEndTime - timings.parseValueEndTime;
        record("msc.dynamic.parse.prefetch.duration")
                .value(costTime)
                .tag("pagePath", path)
                .tag("purePath", UrlUtils.getPurePath(path))
                .tag("url", url)
                .tag("configUrl", urlConfig)
                .tag("routeToPrefetchTime", routeToPrefetchTime)
                .tag("fetchConfigTime", fetchConfigTime)
                .tag("parseConfigTime", parseConfigTime)
                .tag("parseValueTime", parseValueTime)
                .tag("requestTime", requestTime)
                .send();
    }

    public void reportPrefetchSuccessRate(String path, String url, String urlConfig,
            int errorCode, String errorMsg) {
        // Each call records one sample of value 1 through sendRate, tagged with the error code and
        // message.
        record("msc.dynamic.parse.prefetch.success.rate")
                .value(1)
                .tag("pagePath", path)
                .tag("purePath", UrlUtils.getPurePath(path))
                .tag("url", url)
                .tag("configUrl", urlConfig)
                .tag("errorCode", errorCode)
                .tag("errorMsg", errorMsg)
                .sendRate();
    }


    public void reportConfigSuccessRate(int code, int errorCode, String errorMsg) {
        // The caller's code is the sampled value, tagged with the error details.
        record("msc.dynamic.parse.config.success.rate")
                .value(code)
                .tag("errorCode", errorCode).tag("errorMsg", errorMsg).sendRate();
    }

    public static PrefetchReporter create(MSCRuntime runtime) {
        return new PrefetchReporter(ReporterContext.from(runtime));
    }
}
