/*
 * Collects tags and named value lists for one metric through chained calls, then turns them into a
 * MetricRecord and hands it to the MetricMonitorService singleton. Nothing is sent until send is
 * called, and a builder with no values sends nothing.
 */
package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.metric.MetricRecord;
import com.dianping.monitor.metric.MetricSendCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Builds one metric: tags and named value lists, sent to MetricMonitorService.
 */
public class MetricMonitor {

    public final int appId;
    public final Context context;
    public final String unionId;
    public final HashMap<String, String> tags = new HashMap<>();
    public final HashMap<String, List<Float>> values = new HashMap<>();
    public String extra;

    public MetricMonitor(int appId, Context context) {
        this(appId, context, null);
    }

    public MetricMonitor(int appId, Context context, String unionId) {
        this.appId = appId;
        this.context = context;
        this.unionId = unionId;
    }

    public MetricMonitor addTag(String key, String value) {
        if (key != null) {
            // A null key is ignored and a null value is stored as the empty string; a repeated key
            // keeps the last value.
            tags.put(key, value == null ? "" : value);
        }
        return this;
    }

    public MetricMonitor addValues(String key, List<Float> list) {
        if (key != null && list != null) {
            values.put(key, list);
        }
        return this;
    }

    public MetricMonitor addExtra(String value) {
        extra = value;
        return this;
    }

    public MetricRecord toRecord() {
        MetricRecord record = new MetricRecord();
        record.appId = String.valueOf(appId);
        record.timestamp = System.currentTimeMillis();
        record.kvs = new HashMap(values);
        HashMap allTags = new HashMap(tags);
        // A unionId tag already set through addTag wins over the constructor's unionId.
        if (unionId != null && !allTags.containsKey("unionId")) {
            allTags.put("unionId", unionId);
        }
        record.tags = allTags;
        record.extra = extra;
        // The key, which MetricMonitorService samples by, is the first key in HashMap iteration
        // order; with several value lists, that need not be the one added first.
        record.key = values.isEmpty() ? "" : values.keySet().iterator().next();
        return record;
    }

    public void send() {
        send(null);
    }

    public void send(MetricSendCallback callback) {
        if (values.isEmpty()) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        MetricMonitorService.getInstance().report(toRecord(), callback);
    }
}
