/*
 * Builds the tags that MetricsReporter copies into each new Record. from fills in the app id and
 * version of the given runtime; a null runtime gives an empty map.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.msc.modules.engine.MSCRuntime;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tags every metric of a reporter carries: the app and its version.
 */
public final class ReporterContext {
    public final Map<String, Object> tags = new LinkedHashMap<>();

    public static ReporterContext from(MSCRuntime runtime) {
        ReporterContext context = new ReporterContext();
        if (runtime != null) {
            context.tags.put("mscAppId", runtime.getAppId());
            context.tags.put("mscAppVersion", runtime.getAppPackageInfo().getVersion());
        }
        return context;
    }
}
