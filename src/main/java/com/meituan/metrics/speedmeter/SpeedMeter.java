package com.meituan.metrics.speedmeter;

import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.util.TimeUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Speed meter: a named task whose steps are marked in milliseconds from its start and reported
 * once as a Babel metric.
 */
public final class SpeedMeter {
    private static volatile SpeedMeter launch;

    public final String name;
    public final long startTime;
    public final Map<String, Long> steps = new LinkedHashMap<>();
    private boolean reported;

    private SpeedMeter(String name, boolean fromProcessStart) {
        this.name = name;
        this.startTime = fromProcessStart ? TimeUtil.processStartElapsedTimeMillis() : TimeUtil.elapsedTimeMillis();
    }

    /** A new meter; with fromProcessStart its steps count from the process start, else from now. */
    public static SpeedMeter create(String name, boolean fromProcessStart) {
        return new SpeedMeter(name, fromProcessStart);
    }

    /** The app launch meter, counted from the process start. */
    public static SpeedMeter getLaunchMeter() {
        if (launch == null) {
            synchronized (SpeedMeter.class) {
                if (launch == null) {
                    launch = new SpeedMeter("app_launch", true);
                }
            }
        }
        return launch;
    }

    /** Marks a step now; a step keeps its first mark. */
    public synchronized SpeedMeter recordStep(String step) {
        if (step != null && !steps.containsKey(step)) {
            steps.put(step, TimeUtil.elapsedTimeMillis() - startTime);
        }
        return this;
    }

    /** Reports the meter with a duration measured by the caller. */
    public void reportDuration(long duration) {
        report(duration, null);
    }

    /** Reports the steps marked so far. */
    public void report() {
        report(null);
    }

    /** Reports the steps marked so far with extra fields; a meter reports once. */
    public void report(Map<String, ?> params) {
        long total;
        synchronized (this) {
            total = TimeUtil.elapsedTimeMillis() - startTime;
        }
        report(total, params);
    }

    private void report(long value, Map<String, ?> params) {
        Map<String, Object> fields = new LinkedHashMap<>();
        synchronized (this) {
            if (reported) {
                return;
            }
            reported = true;
            fields.putAll(steps);
        }
        if (params != null) {
            fields.putAll(params);
        }
        if (this == launch) {
            long now = System.currentTimeMillis();
            fields.putAll(com.meituan.metrics.Metrics.getInstance().endFFP(now - (TimeUtil.elapsedTimeMillis() - startTime), now));
        }
        com.meituan.android.common.babel.a.f(new Log.Builder("").tag(name).value(value).optional(fields).build());
    }
}
