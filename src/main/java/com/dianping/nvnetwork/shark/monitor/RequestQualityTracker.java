package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;

/**
 * Feeds each finished request's status code to the network-quality monitor: a failed request is
 * a short-link result for its host.
 */
public final class RequestQualityTracker {

    private static volatile RequestQualityTracker instance;

    public static RequestQualityTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestQualityTracker.class) {
                if (instance == null) {
                    instance = new RequestQualityTracker(context);
                }
            }
        }
        return instance;
    }

    public final Context context;

    RequestQualityTracker(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void onRequestFinished(String reqId, String url, int statusCode) {
        if (context == null || url == null) {
            return;
        }
        NetQualityMonitor.getInstance(context).recordShortLinkResult(url, statusCode);
    }
}
