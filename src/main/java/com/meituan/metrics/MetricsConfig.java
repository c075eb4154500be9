package com.meituan.metrics;

import com.meituan.android.common.horn.Horn;
import com.meituan.metrics.laggy.respond.model.ResponseRecord;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Runtime settings of the metrics components: the app's config handed to init, the debug
 * switches and the per-page sampling decision.
 */
public final class MetricsConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile boolean debug;
    /** Keeps each reported response record through responseRecorder. */
    public static volatile boolean recordEnabled;

    private static final MetricsConfig INSTANCE = new MetricsConfig();

    /** Told of each reported response. */
    public interface ResponseDispatcher {
        void dispatch(ResponseRecord record);
    }

    /** Keeps reported responses while recordEnabled is on. */
    public interface ResponseRecorder {
        void record(ResponseRecord record);
    }

    /** Responses handed to the host; none by default. */
    public volatile ResponseDispatcher responseDispatcher = new ResponseDispatcher() {
        @Override
        public void dispatch(ResponseRecord record) {
        }
    };
    /** The last reported responses, newest last. */
    public final java.util.List<ResponseRecord> recordedResponses = new java.util.concurrent.CopyOnWriteArrayList<>();
    public volatile ResponseRecorder responseRecorder = new ResponseRecorder() {
        @Override
        public void record(ResponseRecord record) {
            recordedResponses.add(record);
            if (recordedResponses.size() > 50) {
                recordedResponses.remove(0);
            }
        }
    };

    private volatile com.meituan.metrics.config.MetricsConfig config;
    /** Share of pages measured, 0..1. */
    public volatile double sampleRate = 1.0;
    private final ConcurrentMap<String, Boolean> sampled = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public static MetricsConfig getInstance() {
        return INSTANCE;
    }

    /** Runs once, from ContextInitializer when the application context is first stored. */
    public synchronized void init() {
        Horn.register("metricx", new MetricXHornCallback(this));
    }

    public com.meituan.metrics.config.MetricsConfig getConfig() {
        return config;
    }

    public void setConfig(com.meituan.metrics.config.MetricsConfig config) {
        this.config = config;
    }

    /** Whether the page is measured; drawn once per page. */
    public boolean isSampled(String pageKey) {
        if (pageKey == null) {
            return false;
        }
        Boolean decision = sampled.get(pageKey);
        if (decision == null) {
            decision = random.nextDouble() < sampleRate;
            Boolean prior = sampled.putIfAbsent(pageKey, decision);
            if (prior != null) {
                decision = prior;
            }
        }
        return decision;
    }
}
