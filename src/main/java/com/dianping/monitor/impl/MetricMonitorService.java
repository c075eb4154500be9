/*
 * Batching reporter for metric records. report samples each record, then appends it and its
 * optional callback to the pending lists under this object's lock, and once 20 or more are waiting
 * it schedules flush on a single background thread. flush takes the whole pending batch, posts it
 * as one JSON array, and tells that batch's callbacks only when the post does not succeed. Callers
 * reach it through getInstance, whose first call also registers it with MetricRegistry.
 */
package com.dianping.monitor.impl;

import android.text.TextUtils;

import com.dianping.monitor.MonitorLog;
import com.dianping.monitor.metric.MetricRecord;
import com.dianping.monitor.metric.MetricRegistry;
import com.dianping.monitor.metric.MetricReporter;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.SampleRateConfig;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Collects metric records and posts them in batches (a JSON array) to the metrics server, whose
 * address is the setting "monitor.metric.url"; without it records wait in memory (at most
 * MAX_PENDING). Registered with MetricRegistry, so flushAll sends what is pending.
 */
public final class MetricMonitorService implements MetricReporter {

    public static final String URL_PROPERTY = "monitor.metric.url";
    public static final int BATCH_SIZE = 20;
    public static final int MAX_PENDING = 500;

    private static volatile MetricMonitorService instance;

    /**
     * Double-checked creation over the volatile field yields one instance per process, and
     * registration sits inside the lock, so it runs once.
     */
    public static MetricMonitorService getInstance() {
        if (instance == null) {
            synchronized (MetricMonitorService.class) {
                if (instance == null) {
                    instance = new MetricMonitorService();
                    MetricRegistry.getInstance().addListener(instance);
                }
            }
        }
        return instance;
    }

    public final List<MetricRecord> pending = new ArrayList<>();
    /**
     * Callbacks are kept apart from records and are not paired by index, since a record reported
     * without a callback adds nothing here.
     */
    public final List<MetricSendCallback> callbacks = new ArrayList<>();
    public final Random random = new Random();
    public final Executor sender = Executors.newSingleThreadExecutor();
    public OkHttpClient client;
    public int appId;

    /** A builder of a metric of this service's app. */
    public final MetricMonitor addTag(String key, String value) {
        return new MetricMonitor(appId, null).addTag(key, value);
    }

    @Override
    public final int getSampleRate(String key) {
        return SampleRateConfig.getInstance().getSampleRate(key);
    }

    @Override
    public final void report(MetricRecord record) {
        report(record, null);
    }

    /** Drops the record by its key's sample rate (per mille; -1 keeps all), else queues it. */
    public final void report(MetricRecord record, MetricSendCallback callback) {
        int rate = getSampleRate(record.key);
        // Example with rate 250: nextInt(1000) gives 0 to 999, and the record is kept only for 0
        // to 249, about one in four. A rate of 0 drops every record, and any negative rate skips
        // the draw.
        if (rate >= 0 && random.nextInt(1000) >= rate) {
            return;
        }
        boolean full;
        int size;
        synchronized (this) {
            // With 500 records already waiting, the new one is refused and its callback told; this
            // is what happens once records pile up while the URL setting is missing.
            full = pending.size() >= MAX_PENDING;
            if (!full) {
                pending.add(record);
                if (callback != null) {
                    callbacks.add(callback);
                }
            }
            size = pending.size();
        }
        if (full) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        // Size is read inside the lock but checked outside it. Every report at 20 or more
        // schedules another flush, and a flush that finds the list already emptied returns at
        // once.
        if (size >= BATCH_SIZE) {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }
    }

    @Override
    public final void flush() {
        // Without the URL property, flush leaves the pending lists untouched, so records wait for
        // a later call after the property is set.
        String url = System.getProperty(URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<MetricRecord> batch;
        List<MetricSendCallback> batchCallbacks;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock lets the network call run outside it while new
            // reports keep queuing. The taken records are not put back if the post fails.
            batch = new ArrayList<>(pending);
            batchCallbacks = new ArrayList<>(callbacks);
            pending.clear();
            callbacks.clear();
        }
        JSONArray array = new JSONArray();
        for (MetricRecord record : batch) {
            array.put(record.toJson());
        }
        boolean sent = false;
        try {
            // The client is created on the first flush that gets this far and is kept for later
            // ones.
            if (client == null) {
                client = new OkHttpClient();
            }
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), array.toString())).build();
            Response response = client.newCall(request).execute();
            // Only a 2xx answer counts as sent; a thrown exception is logged and also counts as a
            // failure.
            sent = response.isSuccessful();
            response.close();
        } catch (Exception e) {
            MonitorLog.logThrowable(e);
        }
        if (!sent) {
            for (MetricSendCallback callback : batchCallbacks) {
                callback.onFailed();
            }
        }
    }
}
