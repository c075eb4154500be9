/*
 * Adds up the CPU-rate samples of one page key and reports their mean as the metric mobile.cpu,
 * formatted to at most two decimals, inside a one-element metrics array tagged with pageKey.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.metrics.model.MetricModel;
import com.meituan.metrics.sampler.SamplerFormats;
import com.meituan.metrics.util.ReportUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The average CPU use of a page over the samples taken while it was shown.
 */
public class CpuMetric extends MetricModel {
    public String pageKey;
    private double cpuRateSum;
    private int sampleCount;

    public CpuMetric() {
    }

    public CpuMetric(String pageKey) {
        this.pageKey = pageKey;
    }

    public synchronized void setCpuRate(double cpuRate) {
        // A negative reading means the rate could not be read, so it is dropped instead of pulling
        // the mean down. For example, samples 10, -1 and 20 give 15.
        if (cpuRate >= 0) {
            cpuRateSum += cpuRate;
            sampleCount++;
        }
    }

    /** The average CPU use in percent, 0 before any sample. */
    @Override
    public synchronized double getScore() {
        return sampleCount == 0 ? 0 : cpuRateSum / sampleCount;
    }

    public String getMetricName() {
        return "mobile.cpu";
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    public String getName() {
        return getMetricName();
    }

    /**
     * Puts a new metrics array on json, replacing any metrics entry already there.
     */
    public void addToJson(JSONObject json) throws JSONException {
        JSONObject tags = new JSONObject();
        tags.put("pageKey", pageKey);
        JSONArray metrics = new JSONArray();
        metrics.put(ReportUtils.build(getMetricName(), SamplerFormats.SCORE_FORMAT.format(getScore()), tags, timestamp));
        json.put("metrics", metrics);
    }

    @Override
    public void fillJson(JSONObject jsonObject) throws JSONException {
        addToJson(jsonObject);
    }
}
