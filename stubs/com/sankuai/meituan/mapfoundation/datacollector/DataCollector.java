// Small working replacement for the map foundation's data collector (outside SDK, no files in the
// tree): there is no analytics server here, so events and metrics are written to logcat.
package com.sankuai.meituan.mapfoundation.datacollector;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapfoundation.base.ContextHolder;

import java.util.Map;

public final class DataCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MapDataCollector";

    private DataCollector() {
    }

    public static void init(Context context) {
        ContextHolder.setContext(context);
    }

    /** The page key of a context: its class name and identity. */
    public static String getPageInfoKey(Context context) {
        return context == null ? "" : context.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(context));
    }

    /** The page name within a page key. */
    public static String getPageName(String pageInfoKey) {
        if (pageInfoKey == null) {
            return "";
        }
        int at = pageInfoKey.indexOf('@');
        return at < 0 ? pageInfoKey : pageInfoKey.substring(0, at);
    }

    public static void reportEvent(OceanEvent event) {
        Log.i(TAG, "event " + event.channel + " " + event.bid + " " + event.cid + " " + event.extras);
    }

    public static void reportClickEvent(OceanEvent event) {
        Log.i(TAG, "click " + event.channel + " " + event.bid + " " + event.cid + " " + event.extras);
    }

    public static void reportCustomEvent(String name, Map<String, Object> props) {
        Log.i(TAG, "custom " + name + " " + props);
    }

    public static void reportMetric(MetricData data, double scale) {
        Log.i(TAG, "metric " + data.tags + " " + data.values + " x" + scale);
    }

    public static void reportNativeMetric(int type, MetricData data) {
        Log.i(TAG, "native metric " + type + " " + data.tags + " " + data.values);
    }
}
