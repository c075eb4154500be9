/*
 * A process-wide singleton holding report sampling settings: a rate, API names whose reports are
 * suppressed, and report sources that are white-listed. The sets are synchronized, so they can be
 * changed and read from any thread.
 */
package com.meituan.msi.util;

import com.meituan.msi.metrics.MsiMetrics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sampling of API call reports: a share of calls is reported, white-listed sources always are,
 * suppressed APIs never.
 */
public final class ReportSampler {
    private static final ReportSampler INSTANCE = new ReportSampler();

    /** Share of calls reported, 0..1. */
    public volatile float sampleRate = 0.1f;
    private final Set<String> suppressed = Collections.synchronizedSet(new HashSet<String>());
    private final Set<MsiMetrics.ReportSource> whiteList = Collections.synchronizedSet(new HashSet<MsiMetrics.ReportSource>());

    public static ReportSampler getInstance() {
        return INSTANCE;
    }

    public boolean isSuppressed(String apiName, String source) {
        // Matches either the source-qualified key "source/api" or the bare API name. Since
        // suppress adds bare names, suppress("Locate.once") silences that API for every source.
        return suppressed.contains(source + "/" + apiName) || suppressed.contains(apiName);
    }

    public boolean isWhiteListed(MsiMetrics.ReportSource source) {
        return whiteList.contains(source);
    }

    public void suppress(String apiName) {
        suppressed.add(apiName);
    }

    public void addWhiteListed(MsiMetrics.ReportSource source) {
        whiteList.add(source);
    }
}
