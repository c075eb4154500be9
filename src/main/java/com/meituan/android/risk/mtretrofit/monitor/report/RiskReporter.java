/*
 * Logs metrics at info level while enabled is set; report samples by rate, while reportWithUrl
 * logs each call.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import android.util.Log;

import java.util.Random;

/**
 * Metrics of the anti-crawl interceptors: each report is kept with probability 1/sampleRate.
 */
public final class RiskReporter {
    public static volatile boolean enabled = true;
    private static final Random RANDOM = new Random();

    public static boolean shouldReport() {
        return enabled;
    }

    public static void report(String name, int code, long value, int sampleRate) {
        // A rate of 1 or less logs every report; with 10, only calls where nextInt(10) returns 0
        // log, about one in ten.
        if (enabled && (sampleRate <= 1 || RANDOM.nextInt(sampleRate) == 0)) {
            Log.i("MTRisk", name + " code=" + code + " value=" + value);
        }
    }

    public static void reportWithUrl(String name, int code, String url) {
        if (enabled) {
            Log.i("MTRisk", name + " code=" + code + " url=" + url);
        }
    }
}
