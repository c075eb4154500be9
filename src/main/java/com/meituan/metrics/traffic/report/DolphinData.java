package com.meituan.metrics.traffic.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.android.common.metricx.helpers.ContextInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's network state at report time: "netStatus" (the network monitor's status code when
 * one is registered, else wifi, mobile or none), the subtype and the latest quality sample.
 */
public final class DolphinData {
    private DolphinData() {
    }

    public static Map<String, Object> collect() {
        Map<String, Object> data = new HashMap<>();
        Context context = ContextInitializer.getInstance().getContext();
        if (context == null) {
            return data;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                data.put("netStatus", "none");
            } else {
                data.put("netStatus", info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
                data.put("subtype", info.getSubtypeName());
            }
        } catch (Throwable ignored) {
            // no permission to read the network state
        }
        Integer monitored = NetQualityHub.netStatus();
        if (monitored != null) {
            data.put("netStatus", monitored);
        }
        if (!NetQualityHub.latestQuality().isEmpty()) {
            data.put("quality", NetQualityHub.latestQuality());
        }
        return data;
    }
}
