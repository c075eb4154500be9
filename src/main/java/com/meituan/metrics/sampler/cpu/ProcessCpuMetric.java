/*
 * Holds CPU usage for one named process and reports it as a single "mobile.process.cpu" entry
 * tagged with that process name.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.metrics.sampler.SamplerFormats;
import com.meituan.metrics.util.ReportUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProcessCpuMetric extends CpuMetric {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the constructor and sent as the processName tag.
     */
    public String processName;

    public ProcessCpuMetric(String processName) {
        Object[] args = {processName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11855141)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11855141);
            return;
        }
        this.processName = processName;
    }

    @Override
    public final String getMetricName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2962977)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2962977);
        }
        return "mobile.process.cpu";
    }

    @Override
    public final void addToJson(JSONObject json) throws JSONException {
        Object[] args = {json};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5641632)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5641632);
            return;
        }
        // Builds one entry from the inherited score, formatted with SCORE_FORMAT, and the
        // inherited timestamp; the metric name here is written out rather than taken from
        // getMetricName(), so the two must be changed together.
        JSONArray metrics = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("processName", processName);
        JSONObject metricObject = ReportUtils.build("mobile.process.cpu", SamplerFormats.SCORE_FORMAT.format(getScore()), tags, timestamp);
        metrics.put(metricObject);
        // JSONObject.put replaces any existing "metrics" value in the given object.
        json.put("metrics", metrics);
    }

    public String getProcessName() {
        return processName;
    }
}
