package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.util.Log;

import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.util.Map;

/**
 * The map SDK's log: lines go to the map log center (f, log, info...) or to logcat only (debug,
 * e, printLog); report sends a named event with its properties to the data collector.
 */
public final class LogUtil {
    public static final String TAG = "MTMapSDK";

    private LogUtil() {
    }

    public static void f(String message) {
        LogCenter.f(message);
    }

    public static void log(String message) {
        LogCenter.log(Log.INFO, message);
    }

    public static void info(String message) {
        LogCenter.log(Log.INFO, message);
    }

    public static void warn(String message) {
        LogCenter.log(Log.WARN, message);
    }

    public static void error(String message) {
        LogCenter.log(Log.ERROR, message);
    }

    public static void severe(String message) {
        LogCenter.log(Log.ASSERT, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void printLog(String message) {
        Log.i(TAG, message);
    }

    public static void report(String event, Map<String, Object> props) {
        DataCollector.reportCustomEvent(event, props);
    }
}
