/*
 * Filters API-call metrics and emits the rest as tagged log entries. report drops null data, data
 * with no report source and data with no API name, then asks the shared ReportSampler. Suppressed
 * API/source pairs stop there. Whitelisted sources go out at the data's own sample rate, and every
 * other source must pass a random draw against the sampler's global rate. reportWithSampleRate
 * copies the data's tags, adds source, scope, caller, API name and a few optional fields, and
 * builds a Log entry tagged apiCall. An exception in either step is turned into a Log entry tagged
 * apiCallException instead of being thrown.
 */
package com.meituan.msi.metrics;

import android.text.TextUtils;

import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.util.ReportSampler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class ApiCallReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One Random per reporter, used only for the draw that non-whitelisted sources must pass.
     */
    public Random random;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2266920068434489348L);
    }

    public ApiCallReporter() {
        // Robust hotfix dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ApiCallReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1491585)) {
            PatchProxy.accessDispatch(args, this, redirect, 1491585);
            return;
        }
        random = new Random();
    }

    public void report(MsiMetrics.MetricsData metricsData) {
        Object[] args = {metricsData};
        ChangeQuickRedirect redirect = ApiCallReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10449928)) {
            PatchProxy.accessDispatch(args, this, redirect, 10449928);
            return;
        }
        if (metricsData == null) {
            return;
        }
        // The source is required because both the suppression check and tag building call
        // reportSourceValue on it.
        if (metricsData.getReportSource() == null) {
            return;
        }

        if (TextUtils.isEmpty(metricsData.getApiName())) {
            return;
        }

        try {
            if (ReportSampler.getInstance().isSuppressed(metricsData.getApiName(),
                    metricsData.getReportSource().reportSourceValue())) {
                // 抑制上报
                return;
            }

            // Whitelisted sources skip the random draw entirely.
            boolean inWhiteList = ReportSampler.getInstance().isWhiteListed(metricsData.getReportSource());

            if (inWhiteList) {
                // The data's own rate is used only as the $sr tag value; it does not decide
                // whether the entry is sent.
                reportWithSampleRate(metricsData, metricsData.getSampleRate());
                return;
            }

            //非白名单api执行随机采样策略
            float sampleRate = ReportSampler.getInstance().sampleRate;
            // nextFloat returns a value in [0, 1). With a rate of 0.1, about one call in ten
            // passes; a rate of 1 or more passes every call, and a rate of 0 passes only on a draw
            // of exactly 0.
            if (random.nextFloat() <= sampleRate) {
                reportWithSampleRate(metricsData, sampleRate);
            }
        } catch (Exception e) {
            // The exception's text becomes the log message, so the failure is recorded rather than
            // propagated to the API caller.
            Log.Builder builder = new Log.Builder(new StringBuilder("").append(e.toString())
                    .toString()).tag("apiCallException")
                    .reportChannel("prism-report-knb");
            com.meituan.android.common.babel.a.f(builder.build());
        }
    }

    public void reportWithSampleRate(MsiMetrics.MetricsData metricsData, float sampleRate) {
        Object[] args = {metricsData, new Float(sampleRate)};
        ChangeQuickRedirect redirect = ApiCallReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6850183)) {
            PatchProxy.accessDispatch(args, this, redirect, 6850183);
            return;
        }
        try {
            Map<String, Object> tags = new HashMap<>();
            // Tags are copied into a new map, so the entries added below never change the caller's
            // map.
            if (metricsData.getTags() != null) {
                tags.putAll(metricsData.getTags());
            }

            // Set after the copy, so this overrides any $sr already present in the data's tags.
            tags.put("$sr", sampleRate);

            //source
            String source = metricsData.getReportSource().reportSourceValue();
            tags.put("source", source);

            //scope
            if (!MsiMetrics.ReportSource.MSI.reportSourceValue().equals(source)) {
                tags.put("scope", "scope-" + source);
            }
            // An empty or null caller is recorded as "self".
            if (!TextUtils.isEmpty(metricsData.getCallApiSource())) {
                tags.put("callAPISource", metricsData.getCallApiSource());
            } else {
                tags.put("callAPISource", "self");
            }

            // report already rejects empty names, but this public method can be called directly.
            // An empty name then becomes the placeholder text.
            if (!TextUtils.isEmpty(metricsData.getApiName())) {
                tags.put("apiName", metricsData.getApiName());
            } else {
                tags.put("apiName", "apiName null");
            }

            //业务侧埋点上报用 from来区分api来源
            if (!TextUtils.isEmpty(metricsData.getFrom())) {
                tags.put("from", metricsData.getFrom());
            }
            if (metricsData.getTitansNewArchitecture() != null) {
                tags.put("titansNewArchitecture", metricsData.getTitansNewArchitecture().toString());
            }
            tags.put("reportType", "native");

            // The message is empty; everything the entry carries is in the optional tag map.
            Log.Builder builder = new Log.Builder("")
                    .tag("apiCall").reportChannel("prism-report-knb").optional(tags);
            com.meituan.android.common.babel.a.f(builder.build());

        } catch (Exception e) {
            Log.Builder builder = new Log.Builder(new StringBuilder("").append(e.toString())
                    .toString()).tag("apiCallException")
                    .reportChannel("prism-report-knb");
            com.meituan.android.common.babel.a.f(builder.build());
        }
    }

}
